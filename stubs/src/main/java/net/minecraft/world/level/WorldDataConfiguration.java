// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

/** The world's datapack selection (enabled features are not kept). */
public record WorldDataConfiguration(DataPackConfig f_244096_) {
    public static final WorldDataConfiguration f_244649_ = new WorldDataConfiguration(DataPackConfig.f_45842_);

    /** dataPacks */
    public DataPackConfig m_246337_() {
        return f_244096_;
    }
}
