// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data by name: cached, read from <dir>/<name>.dat when first asked for, saved when dirty. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File file(String name) {
        return new File(dataFolder, name + ".dat");
    }

    /** computeIfAbsent(load, create, name): the cached or stored data, else a new one (kept). */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data != null) return data;
        T made = create.get();
        m_164855_(name, made);
        return made;
    }

    /** get(load, name): the cached or stored data, or null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData cached = cache.get(name);
        if (cached == null && !cache.containsKey(name)) {
            cached = readSavedData(load, name);
            cache.put(name, cached);
        }
        return (T) cached;
    }

    @Nullable
    private <T extends SavedData> T readSavedData(Function<CompoundTag, T> load, String name) {
        File file = file(name);
        if (!file.isFile()) return null;
        try {
            CompoundTag root = NbtIo.m_128937_(file);
            return load.apply(root.m_128469_("data"));
        } catch (IOException | RuntimeException e) {
            System.out.println("[level] could not load saved data " + name + ": " + e);
            return null;
        }
    }

    /** set(name, data) */
    public void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }

    /** save: writes every dirty data to its file. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data != null) data.m_77757_(file(name));
        });
    }
}
