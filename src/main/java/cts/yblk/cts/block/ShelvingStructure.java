/*
 * Defines the shelving layout: the master sits at local (0, 0), with parts beside it on the bottom
 * row and three cells across the top row. offset() turns a local (x, y) into a world offset for a
 * facing, and partPositions, canPlace and masterFromPart are all built on it, so they all share
 * one mapping.
 */
package cts.yblk.cts.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public final class ShelvingStructure {
    // Local {x, y} offsets of the part blocks around the master
    private static final int[][] PARTS = {
            { -1, 0 }, { 1, 0 },
            { -1, 1 }, { 0, 1 }, { 1, 1 }
    };

    private ShelvingStructure() {
    }

    /**
     * Example: WEST with local (1, 0) gives (0, 0, -1); NORTH and any non-horizontal facing use x
     * directly.
     */
    public static BlockPos offset(Direction facing, int localX, int localY) {
        return switch (facing) {
            case SOUTH -> new BlockPos(-localX, localY, 0);
            case WEST -> new BlockPos(0, localY, -localX);
            case EAST -> new BlockPos(0, localY, localX);
            default -> new BlockPos(localX, localY, 0);
        };
    }

    /**
     * Positions follow the order of PARTS, and each call returns a new list.
     */
    public static List<BlockPos> partPositions(BlockPos master, Direction facing) {
        List<BlockPos> positions = new ArrayList<>(PARTS.length);
        for (int[] part : PARTS) positions.add(master.m_121955_(offset(facing, part[0], part[1])));
        return positions;
    }

    /**
     * Stops at the first part cell whose state fails its check; a cell equal to skip is not
     * checked.
     */
    public static boolean canPlace(LevelAccessor level, BlockPos master, Direction facing, BlockPos skip) {
        for (BlockPos part : partPositions(master, facing)) {
            if (part.equals(skip)) continue;
            BlockState state = level.m_8055_(part);
            if (!state.m_247087_()) return false;
        }
        return true;
    }

    public static BlockPos masterFromPart(BlockPos part, Direction facing, int localX, int localY) {
        // Inverse of adding offset(): subtracting the part's own local offset gives the master.
        return part.m_121996_(offset(facing, localX, localY));
    }

    /**
     * Returns the internal array, not a copy, so callers must treat it as read-only.
     */
    public static int[][] parts() {
        return PARTS;
    }
}
