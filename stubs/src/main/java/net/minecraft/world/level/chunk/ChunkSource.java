// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.chunk;

import org.jetbrains.annotations.Nullable;

/** Hands out the chunks of one level. */
public abstract class ChunkSource implements AutoCloseable {
    /** getChunkNow: the chunk when it is loaded, else null (never loads one). */
    @Nullable
    public abstract LevelChunk m_7131_(int chunkX, int chunkZ);

    /** getLoadedChunksCount */
    public abstract int m_6895_();

    @Override
    public void close() {
    }
}
