// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.storage;

/** A path inside the world folder. */
public class LevelResource {
    /** The world's datapacks folder. */
    public static final LevelResource f_78180_ = new LevelResource("datapacks");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    /** getId */
    public String m_78187_() {
        return id;
    }

    @Override
    public String toString() {
        return "/" + id;
    }
}
