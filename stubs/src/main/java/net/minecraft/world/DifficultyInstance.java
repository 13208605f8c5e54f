// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world;

/** The local difficulty a spawn sees (the flat world is always normal). */
public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(float effectiveDifficulty) {
        this.effectiveDifficulty = effectiveDifficulty;
    }

}
