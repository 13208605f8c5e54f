package cts.yblk.cts.block;

import cts.yblk.cts.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Placement and footprint maths for the 2x2x2 airdrop structure.
 */
public final class AirdropStructure {

    private AirdropStructure() {}

    /** The 2x2 footprint as (localX, localZ) pairs, relative to the master. */
    public static int[][] footprint() {
        // The master sits at (0, 0). A fresh array is returned on every call, so callers cannot
        // change the shared layout.
        return new int[][]{{0, 0}, {-1, 0}, {0, 1}, {-1, 1}};
    }

    /** Rotates a local offset into the world-space offset for a given facing. */
    public static BlockPos offset(Direction facing, int localX, int localZ) {
        // Example for local (-1, 1): NORTH gives (-1,0,1), EAST (-1,0,-1), SOUTH (1,0,-1), WEST
        // (1,0,1). UP and DOWN fall into the default, same as NORTH.
        return switch (facing) {
            case EAST -> new BlockPos(-localZ, 0, localX);
            case SOUTH -> new BlockPos(-localX, 0, -localZ);
            case WEST -> new BlockPos(localZ, 0, -localX);
            default -> new BlockPos(localX, 0, localZ);
        };
    }

    /** All eight world positions (bottom then top for each of the four columns) for a master. */
    public static List<BlockPos> allPositions(BlockPos master, Direction facing) {
        // Eight positions, four columns of two. The first entry is always the master, because the
        // footprint starts at (0, 0).
        List<BlockPos> positions = new ArrayList<>(8);
        for (int[] part : footprint()) {
            BlockPos base = master.m_121955_(offset(facing, part[0], part[1]));
            positions.add(base);
            positions.add(base.m_7494_());
        }
        return positions;
    }

    /** True if every position that would be occupied by the structure is replaceable. */
    public static boolean canPlace(LevelAccessor level, BlockPos master, Direction facing) {
        for (BlockPos pos : allPositions(master, facing)) {
            // A single non-replaceable cell rejects the whole placement.
            if (!level.m_8055_(pos).m_247087_()) return false;
        }
        return true;
    }

    /**
     * Finds the master for a part block by scanning the nearby positions for the master block,
     * using the part's own facing first.
     */
    public static BlockPos masterFromPart(BlockGetter level, BlockPos part) {
        BlockState partState = level.m_8055_(part);
        // The state may not carry FACING, for example on the master itself or an already cleared
        // cell.
        Direction facing = partState.m_61138_(AirdropPartBlock.FACING)
                ? partState.m_61143_(AirdropPartBlock.FACING)
                : Direction.NORTH;
        return masterFromPart(level, part, facing);
    }

    public static BlockPos masterFromPart(BlockGetter level, BlockPos part, Direction facing) {
        BlockPos found = findMaster(level, part, facing);
        if (found != null) return found;
        // Try every other direction before giving up.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (dir == facing) continue;
            found = findMaster(level, part, dir);
            if (found != null) return found;
        }
        // Nothing found: fall back to the part position.
        return part;
    }

    private static BlockPos findMaster(BlockGetter level, BlockPos part, Direction facing) {
        // dy 0 and 1 cover both layers of the two-high structure.
        for (int dy = 0; dy <= 1; dy++) {
            BlockPos layer = part.m_6625_(dy);
            for (int[] local : footprint()) {
                // Subtracts the rotated offset, undoing the addition in allPositions. The first
                // match wins.
                BlockPos candidate = layer.m_121996_(offset(facing, local[0], local[1]));
                if (level.m_8055_(candidate).m_60713_(ModBlocks.AIRDROP.get())) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /** Writes the master and the seven part blocks. Does not populate the master's inventory. */
    public static void place(LevelAccessor level, BlockPos master, Direction facing) {
        // The master is written with LOOTED false, whatever it held before.
        level.m_7731_(master,
                ModBlocks.AIRDROP.get().m_49966_()
                        .m_61124_(AirdropBlock.FACING, facing)
                        .m_61124_(AirdropBlock.LOOTED, false),
                3);
        for (BlockPos pos : allPositions(master, facing)) {
            // Skipped because allPositions includes the master, which was already written above.
            if (pos.equals(master)) continue;
            level.m_7731_(pos,
                    ModBlocks.AIRDROP_PART.get().m_49966_()
                            .m_61124_(AirdropPartBlock.FACING, facing),
                    3);
        }
    }

    /** Removes every block of the structure (parts and master) without dropping items. */
    public static void remove(LevelAccessor level, BlockPos master, Direction facing) {
        for (BlockPos pos : allPositions(master, facing)) {
            BlockState state = level.m_8055_(pos);
            // Only airdrop blocks are cleared. Anything else now occupying a footprint cell is
            // left alone.
            if (state.m_60713_(ModBlocks.AIRDROP.get()) || state.m_60713_(ModBlocks.AIRDROP_PART.get())) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    /**
     * Finds a master position near {@code (x, z)} where the whole structure fits, preferring the
     * exact spot. Returns the position at ground level.
     */
    public static BlockPos pickMaster(LevelAccessor level, int x, int z, Direction facing, RandomSource random) {
        for (int attempt = 0; attempt < 16; attempt++) {
            // Attempt 0 tries the exact spot. Later attempts shift each axis by -2..2, and offsets
            // may repeat.
            int ox = attempt == 0 ? 0 : random.m_188503_(5) - 2;
            int oz = attempt == 0 ? 0 : random.m_188503_(5) - 2;
            // Height comes from this one column only. Other columns of the footprint may stand
            // higher or lower.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + ox, z + oz);
            BlockPos master = new BlockPos(x + ox, y, z + oz);
            if (canPlace(level, master, facing)) return master;
        }
        // Fall back to the exact spot even if the footprint is obstructed.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, y, z);
    }
}
