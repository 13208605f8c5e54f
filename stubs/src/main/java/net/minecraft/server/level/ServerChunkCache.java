// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

/** The server level's chunks: those that were touched (set or asked for) are loaded. */
public class ServerChunkCache extends ChunkSource {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    @Override
    @Nullable
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.chunkIfLoaded(chunkX, chunkZ);
    }

    @Override
    public int m_6895_() {
        return level.loadedChunks().size();
    }

}
