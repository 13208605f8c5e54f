// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/** Data a level keeps beside its chunks, written to <world>/data/<name>.dat when dirty. */
public abstract class SavedData {
    private boolean dirty;

    /** save: writes this data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() {
        m_77760_(true);
    }

    public void m_77760_(boolean dirty) {
        this.dirty = dirty;
    }

    /** isDirty */
    public boolean m_77764_() {
        return dirty;
    }

    /** save(file): gzip NBT {data: ..., DataVersion}, only when dirty; clears the dirty flag. */
    public void m_77757_(File file) {
        if (!m_77764_()) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        root.m_128405_("DataVersion", 3465);
        try {
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            System.out.println("[level] could not save " + file + ": " + e);
        }
        m_77760_(false);
    }
}
