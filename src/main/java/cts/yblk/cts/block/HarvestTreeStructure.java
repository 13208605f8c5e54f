/*
 * Builds random harvest trees as lists of pieces offset from a master block, checks the world for
 * room, writes the pieces as trunk, branch and leaf blocks, and later finds, collects and removes
 * them. generate picks the medium or large layout. Both stack trunk pieces and then branch pieces
 * straight up from the master and hang leaves around each branch level through the shared putLeaf,
 * which drops duplicate positions. grow generates a tree, falls back to minimal if canGrow rejects
 * it, clears the old parts and places every piece through stateFor. The query methods read only
 * world state: findMaster scans below a block for the nearest master, and collectParts,
 * clearParts, removeAll, itemFor and isChopTarget build on it.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Procedural harvest-tree generator.
 *
 * <p>A generated tree is a list of {@link Piece}s laid out in local space where the
 * master block sits at {@code (0,0,0)}. The trunk and branches stand in the column
 * above that block and the leaves spread around them.
 */
public final class HarvestTreeStructure {
    /**
     * Vertical reach of the scans in collectParts and findMaster. The tallest generated tree is a
     * large one: stump 5 gives trunks at 1–4, a bare branch at 5, four leafy branches at 6–9 and
     * crown leaves up to 9+2 = 11, so 14 leaves a margin.
     */
    public static final int MAX_HEIGHT = 14;
    /** Horizontal scan radius used when looking for tree parts or their master. */
    private static final int CLEAR_RADIUS = 4;

    /**
     * Chooses the generator, the bounds in hasSpace and the item from itemFor; sizeOf falls back
     * to MEDIUM.
     */
    public enum Size {
        MEDIUM,
        LARGE
    }

    private HarvestTreeStructure() {
    }

    /**
     * One block of the structure.
     *
     * @param dx      offset from the master block along +X
     * @param dy      offset from the master block along +Y
     * @param dz      offset from the master block along +Z
     * @param kind    trunk / branch / leaves
     * @param variant branch variant; unused for other kinds
     * @param facing  horizontal facing for branches and leaves
     * @param style   leaf style; unused for other kinds
     */
    public record Piece(int dx, int dy, int dz, Kind kind, int variant, Direction facing, int style) {
        /**
         * World position of this piece, found by adding its offsets to the given master.
         */
        public BlockPos at(BlockPos master) {
            return master.m_7918_(dx, dy, dz);
        }
    }

    public enum Kind {
        TRUNK,
        BRANCH,
        LEAVES
    }

    /** Generate a fresh random structure at the given size. */
    public static List<Piece> generate(RandomSource random, Size size) {
        // Any value other than LARGE, null included, gets the medium layout.
        return size == Size.LARGE ? generateLarge(random) : generateMedium(random);
    }

    private static List<Piece> generateMedium(RandomSource random) {
        // Stump is 2 or 3, but trunks fill only y 1 to stumpCount-1, so a stump of 2 yields a
        // single trunk block.
        int stumpCount = 2 + random.m_188503_(2);
        int midBranches = 1 + random.m_188503_(2);
        int topBranches = 1 + random.m_188503_(2);

        List<Piece> pieces = new ArrayList<>();
        for (int y = 1; y < stumpCount; y++) {
            pieces.add(trunk(0, y, 0));
        }

        // Branches continue the column directly above the trunk, and every medium branch level
        // carries leaves. Example: stumpCount 3 with two mid and one top branch gives trunks at
        // 1–2, branches at 3–5 and leafyEnd 5.
        int y = stumpCount;
        int leafyStart = stumpCount;
        for (int i = 0; i < midBranches; i++) {
            pieces.add(branch(0, y, 0, random));
            y++;
        }
        for (int i = 0; i < topBranches; i++) {
            pieces.add(branch(0, y, 0, random));
            y++;
        }
        int leafyEnd = y - 1;

        // Shared by all layers so each position holds at most one leaf; only the topmost branch
        // level is treated as the crown.
        Set<Long> leafKeys = new HashSet<>();
        for (int by = leafyStart; by <= leafyEnd; by++) {
            addLeavesMedium(pieces, leafKeys, by, by == leafyEnd, random);
        }
        return pieces;
    }

    private static List<Piece> generateLarge(RandomSource random) {
        // Stump 3 to 5 and 3 or 4 leafy branches. The first branch above the trunk stays bare, so
        // leaves start one level higher than in the medium tree.
        int stumpCount = 3 + random.m_188503_(3);
        int leafyBranches = 3 + random.m_188503_(2);

        List<Piece> pieces = new ArrayList<>();
        for (int y = 1; y < stumpCount; y++) {
            pieces.add(trunk(0, y, 0));
        }

        int y = stumpCount;
        pieces.add(branch(0, y, 0, random));
        y++;
        // Example: stumpCount 4 with 3 leafy branches gives trunks at 1–3, a bare branch at 4,
        // leafy branches at 5–7 and the crown at 7.
        int leafyStart = y;
        for (int i = 0; i < leafyBranches; i++) {
            pieces.add(branch(0, y, 0, random));
            y++;
        }
        int leafyEnd = y - 1;

        Set<Long> leafKeys = new HashSet<>();
        for (int by = leafyStart; by <= leafyEnd; by++) {
            addLeavesLarge(pieces, leafKeys, by, by == leafyEnd, random);
        }
        return pieces;
    }

    /**
     * Each side gets a leaf at 82% and each diagonal at 38%, or 72% on the crown, with occasional
     * leaves two blocks out and, on the crown, a cap one and two levels up. No offset exceeds 2
     * horizontally, which matches the medium radius in hasSpace.
     */
    private static void addLeavesMedium(List<Piece> pieces, Set<Long> leafKeys, int y, boolean crown, RandomSource random) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (random.m_188501_() < 0.82F) {
                putLeaf(pieces, leafKeys, dir.m_122429_(), y, dir.m_122431_(), random);
            }
        }

        float diagonalChance = crown ? 0.72F : 0.38F;
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dz = -1; dz <= 1; dz += 2) {
                if (random.m_188501_() < diagonalChance) {
                    putLeaf(pieces, leafKeys, dx, y, dz, random);
                }
            }
        }

        // A 28% chance of one straight leaf two blocks out, added without checking for the leaf at
        // distance 1.
        if (random.m_188501_() < 0.28F) {
            Direction poke = randomHorizontal(random);
            putLeaf(pieces, leafKeys, poke.m_122429_() * 2, y, poke.m_122431_() * 2, random);
        }

        // On the crown, a 35% chance of a leaf at (±2, ±1) in a random quadrant, and half of those
        // times also its mirror at (±1, ±2) in the same quadrant.
        if (crown && random.m_188501_() < 0.35F) {
            int dx = random.m_188499_() ? 1 : -1;
            int dz = random.m_188499_() ? 1 : -1;
            putLeaf(pieces, leafKeys, dx * 2, y, dz, random);
            if (random.m_188499_()) {
                putLeaf(pieces, leafKeys, dx, y, dz * 2, random);
            }
        }

        // The crown always gets a leaf straight above the top branch, so the column ends in
        // leaves; the rest of the y+1 ring and the single tip at y+2 are random.
        if (crown) {
            putLeaf(pieces, leafKeys, 0, y + 1, 0, random);
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                if (random.m_188501_() < 0.70F) {
                    putLeaf(pieces, leafKeys, dir.m_122429_(), y + 1, dir.m_122431_(), random);
                }
            }
            for (int dx = -1; dx <= 1; dx += 2) {
                for (int dz = -1; dz <= 1; dz += 2) {
                    if (random.m_188501_() < 0.40F) {
                        putLeaf(pieces, leafKeys, dx, y + 1, dz, random);
                    }
                }
            }
            if (random.m_188501_() < 0.45F) {
                Direction tip = randomHorizontal(random);
                putLeaf(pieces, leafKeys, tip.m_122429_(), y + 2, tip.m_122431_(), random);
            }
        }
    }

    /**
     * A denser layer reaching up to 3 blocks: near-certain sides, diagonals, arms at distance 2
     * with side shoots, extensions to (±2, ±2) and a rare distance-3 poke. The steps must run in
     * this order because later ones test hasLeaf on positions placed by earlier ones in the same
     * layer.
     */
    private static void addLeavesLarge(List<Piece> pieces, Set<Long> leafKeys, int y, boolean crown, RandomSource random) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (random.m_188501_() < 0.95F) {
                putLeaf(pieces, leafKeys, dir.m_122429_(), y, dir.m_122431_(), random);
            }
        }

        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dz = -1; dz <= 1; dz += 2) {
                if (random.m_188501_() < (crown ? 0.88F : 0.70F)) {
                    putLeaf(pieces, leafKeys, dx, y, dz, random);
                }
            }
        }

        for (Direction dir : Direction.Plane.HORIZONTAL) {
            int ix = dir.m_122429_();
            int iz = dir.m_122431_();
            // Extends an arm to distance 2 only where the adjacent leaf at distance 1 exists, so
            // outer leaves stay connected.
            if (hasLeaf(leafKeys, ix, y, iz) && random.m_188501_() < 0.78F) {
                putLeaf(pieces, leafKeys, ix * 2, y, iz * 2, random);
                Direction left = dir.m_122428_();
                Direction right = dir.m_122427_();
                if (random.m_188501_() < 0.40F) {
                    putLeaf(pieces, leafKeys, ix * 2 + left.m_122429_(), y, iz * 2 + left.m_122431_(), random);
                }
                if (random.m_188501_() < 0.40F) {
                    putLeaf(pieces, leafKeys, ix * 2 + right.m_122429_(), y, iz * 2 + right.m_122431_(), random);
                }
            }
        }

        // A diagonal extends to (±2, ±2) only if its (±1, ±1) leaf was placed earlier in this
        // call, at 55% on the crown and 30% otherwise.
        int[] signs = {-1, 1};
        for (int sx : signs) {
            for (int sz : signs) {
                if (hasLeaf(leafKeys, sx, y, sz)) {
                    float extendChance = crown ? 0.55F : 0.30F;
                    if (random.m_188501_() < extendChance) {
                        putLeaf(pieces, leafKeys, sx * 2, y, sz * 2, random);
                    }
                }
            }
        }

        // The distance-3 leaf needs the distance-2 arm in the one direction drawn here; if that
        // direction has no arm, nothing is added, even when other directions have one.
        if (random.m_188501_() < 0.30F) {
            Direction poke = randomHorizontal(random);
            int baseX = poke.m_122429_() * 2;
            int baseZ = poke.m_122431_() * 2;
            if (hasLeaf(leafKeys, baseX, y, baseZ)) {
                putLeaf(pieces, leafKeys, poke.m_122429_() * 3, y, poke.m_122431_() * 3, random);
            }
        }

        // Crown cap: a centre leaf at y+1 always, then a ring and arms at y+1 that again require
        // their inner leaf, and at 80% a small top at y+2.
        if (crown) {
            putLeaf(pieces, leafKeys, 0, y + 1, 0, random);
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                if (random.m_188501_() < 0.90F) {
                    putLeaf(pieces, leafKeys, dir.m_122429_(), y + 1, dir.m_122431_(), random);
                }
            }
            for (int dx = -1; dx <= 1; dx += 2) {
                for (int dz = -1; dz <= 1; dz += 2) {
                    if (random.m_188501_() < 0.70F) {
                        putLeaf(pieces, leafKeys, dx, y + 1, dz, random);
                    }
                }
            }
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                int ix = dir.m_122429_();
                int iz = dir.m_122431_();
                if (hasLeaf(leafKeys, ix, y + 1, iz) && random.m_188501_() < 0.50F) {
                    putLeaf(pieces, leafKeys, ix * 2, y + 1, iz * 2, random);
                }
            }
            if (random.m_188501_() < 0.80F) {
                putLeaf(pieces, leafKeys, 0, y + 2, 0, random);
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    if (random.m_188501_() < 0.65F) {
                        putLeaf(pieces, leafKeys, dir.m_122429_(), y + 2, dir.m_122431_(), random);
                    }
                }
            }
        }
    }

    /**
     * Looks up the same packed-long key that putLeaf stores, so it sees only leaves placed earlier
     * in this generation, not blocks in the world.
     */
    private static boolean hasLeaf(Set<Long> leafKeys, int dx, int dy, int dz) {
        return leafKeys.contains(BlockPos.m_121882_(dx, dy, dz));
    }

    private static Piece trunk(int dx, int dy, int dz) {
        return new Piece(dx, dy, dz, Kind.TRUNK, 0, Direction.NORTH, 0);
    }

    /**
     * Variant is 0, 1 or 2 and the facing is a random horizontal direction.
     */
    private static Piece branch(int dx, int dy, int dz, RandomSource random) {
        return new Piece(dx, dy, dz, Kind.BRANCH, random.m_188503_(3), randomHorizontal(random), 0);
    }

    private static Direction randomHorizontal(RandomSource random) {
        return Direction.Plane.HORIZONTAL.m_235690_(random);
    }

    private static void putLeaf(List<Piece> pieces, Set<Long> leafKeys, int dx, int dy, int dz, RandomSource random) {
        // The local offset is packed into one long. leafKeys.add returns false for a key already
        // present, so a repeated position keeps its first leaf's style and facing and the list
        // gets no duplicate piece.
        long key = BlockPos.m_121882_(dx, dy, dz);
        if (leafKeys.add(key)) {
            pieces.add(new Piece(dx, dy, dz, Kind.LEAVES, 0, randomHorizontal(random), random.m_188503_(2)));
        }
    }

    // --- placement / queries -------------------------------------------------------

    /** Replaceable column plus canopy room on every side above the master block. */
    public static boolean hasSpace(LevelAccessor level, BlockPos master, Size size) {
        // Fixed bounds per size. Medium needs the column at y 1–9 plus a 5×5 ring from y 2; large
        // needs y 1–13 plus a 7×7 ring from y 3. The ring radius equals the furthest leaf each
        // generator can place (2 and 3).
        int maxY = size == Size.LARGE ? 13 : 9;
        int radius = size == Size.LARGE ? 3 : 2;
        int canopyStart = size == Size.LARGE ? 3 : 2;

        for (int y = 1; y <= maxY; y++) {
            // The column is checked first and fails fast; the ring loop then skips the centre
            // because the column already covered it. Existing tree parts count as blocked here,
            // unlike in canGrow.
            if (!level.m_8055_(master.m_6630_(y)).m_247087_()) {
                return false;
            }
        }
        for (int y = canopyStart; y <= maxY; y++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx == 0 && dz == 0) {
                        continue;
                    }
                    if (!level.m_8055_(master.m_7918_(dx, y, dz)).m_247087_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** True when every piece of {@code pieces} can be written over the current block. */
    public static boolean canGrow(LevelAccessor level, BlockPos master, List<Piece> pieces) {
        // A position holding any tree part counts as free, so a tree can regrow over its own old
        // parts; an empty list returns true.
        for (Piece piece : pieces) {
            BlockPos at = piece.at(master);
            BlockState state = level.m_8055_(at);
            if (!state.m_247087_() && !isTreePart(state)) {
                return false;
            }
        }
        return true;
    }

    /** Grow (or regrow) a structure at {@code master}, clearing out any previous parts. */
    public static void grow(LevelAccessor level, BlockPos master, RandomSource random, Size size) {
        // The random layout is tried first. If any piece is blocked, a fixed-height fallback with
        // fresh randomness is tried; if that is blocked too, the method returns and leaves the
        // world unchanged, old parts included.
        List<Piece> pieces = generate(random, size);
        if (!canGrow(level, master, pieces)) {
            pieces = minimal(random, size);
            if (!canGrow(level, master, pieces)) {
                return;
            }
        }
        // Old parts are cleared only after a layout is accepted and before placing, so leftovers
        // of a differently shaped earlier tree don't remain. Flag 3 notifies neighbours and sends
        // the change to clients.
        clearParts(level, master);
        for (Piece piece : pieces) {
            level.m_7731_(piece.at(master), stateFor(piece), 3);
        }
    }

    /** Smallest viable structure, used as a fallback when space is tight. */
    private static List<Piece> minimal(RandomSource random, Size size) {
        // Large fallback: trunks at 1–2, a bare branch at 3 and leafy branches at 4–5 with 5 as
        // the crown, so leaves reach at most y 7.
        if (size == Size.LARGE) {
            List<Piece> pieces = new ArrayList<>();
            pieces.add(trunk(0, 1, 0));
            pieces.add(trunk(0, 2, 0));
            pieces.add(branch(0, 3, 0, random));
            pieces.add(branch(0, 4, 0, random));
            pieces.add(branch(0, 5, 0, random));
            Set<Long> keys = new HashSet<>();
            addLeavesLarge(pieces, keys, 4, false, random);
            addLeavesLarge(pieces, keys, 5, true, random);
            return pieces;
        }

        // Medium fallback: a trunk at 1 and branches at 2 and 3 with 3 as the crown, so leaves
        // reach at most y 5.
        List<Piece> pieces = new ArrayList<>();
        pieces.add(trunk(0, 1, 0));
        pieces.add(branch(0, 2, 0, random));
        pieces.add(branch(0, 3, 0, random));
        Set<Long> keys = new HashSet<>();
        addLeavesMedium(pieces, keys, 2, false, random);
        addLeavesMedium(pieces, keys, 3, true, random);
        return pieces;
    }

    /** Remove only the structure parts (keeps the master block), for regrowth / removal. */
    public static void clearParts(LevelAccessor level, BlockPos master) {
        // Each state is read again before removal because removing a trunk runs
        // HarvestTreeTrunkBlock's removal hook. That hook can change other blocks unless its
        // clearing flag or HarvestTreeBlock's mutating flag is set.
        for (BlockPos at : collectParts(level, master)) {
            if (isTreePart(level.m_8055_(at))) {
                level.m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    /** Remove the whole structure including the master block. */
    public static void removeAll(LevelAccessor level, BlockPos master) {
        clearParts(level, master);
        // The master is removed only while it is still the harvest tree block, so a position that
        // was already replaced is left alone.
        if (level.m_8055_(master).m_60713_(ModBlocks.HARVEST_TREE.get())) {
            level.m_7731_(master, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /**
     * Scan the region around {@code master} and return every tree part that belongs to it
     * (parts claimed by another master are excluded).
     */
    public static List<BlockPos> collectParts(BlockGetter level, BlockPos master) {
        // Scans a 9×9 area from the master's level up to 14 above, skipping the master itself.
        // Each part found is attributed with findMaster, and parts with no master in reach are
        // kept as well, so orphaned pieces in range are removed with this tree.
        List<BlockPos> found = new ArrayList<>();
        for (int dy = 0; dy <= MAX_HEIGHT; dy++) {
            for (int dx = -CLEAR_RADIUS; dx <= CLEAR_RADIUS; dx++) {
                for (int dz = -CLEAR_RADIUS; dz <= CLEAR_RADIUS; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }
                    BlockPos at = master.m_7918_(dx, dy, dz);
                    if (isTreePart(level.m_8055_(at))) {
                        BlockPos owner = findMaster(level, at);
                        if (master.equals(owner) || owner == null) {
                            found.add(at);
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Find the master that owns the structure containing {@code pos}: either the master
     * itself, or the closest master found by scanning downwards and around, since parts
     * always lie above their master.
     */
    public static BlockPos findMaster(BlockGetter level, BlockPos pos) {
        // Other positions scan a 9×9 area from pos down to 14 below; the master with the smallest
        // |dx|+|dz|+dy wins. Because the comparison is strict, ties keep the first one found.
        // Example: masters 3 straight down and 1 east 1 down score 3 and 2, so the second wins;
        // null if none.
        BlockState self = level.m_8055_(pos);
        if (self.m_60713_(ModBlocks.HARVEST_TREE.get())) {
            // Returned in immutable form so the caller can store it.
            return pos.m_7949_();
        }
        BlockPos best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int dx = -CLEAR_RADIUS; dx <= CLEAR_RADIUS; dx++) {
            for (int dz = -CLEAR_RADIUS; dz <= CLEAR_RADIUS; dz++) {
                for (int dy = 0; dy <= MAX_HEIGHT; dy++) {
                    BlockPos candidate = pos.m_7918_(dx, -dy, dz);
                    if (level.m_8055_(candidate).m_60713_(ModBlocks.HARVEST_TREE.get())) {
                        int dist = Math.abs(dx) + Math.abs(dz) + dy;
                        if (dist < bestDist) {
                            bestDist = dist;
                            best = candidate.m_7949_();
                        }
                    }
                }
            }
        }
        return best;
    }

    /** Size recorded on the master, defaulting to {@link Size#MEDIUM} when unknown. */
    public static Size sizeOf(BlockGetter level, BlockPos master) {
        if (level.m_7702_(master) instanceof HarvestTreeBlockEntity tree) {
            return tree.getTreeSize();
        }
        return Size.MEDIUM;
    }

    /** The item matching the tree that contains {@code anyTreePos}, by its size. */
    public static ItemStack itemFor(BlockGetter level, BlockPos anyTreePos) {
        // No master in reach, or a master without a large size, both give the regular harvest tree
        // item.
        BlockPos master = findMaster(level, anyTreePos);
        if (master != null && sizeOf(level, master) == Size.LARGE) {
            return new ItemStack(ModItems.HARVEST_TREE_LARGE.get());
        }
        return new ItemStack(ModItems.HARVEST_TREE.get());
    }

    /**
     * Only the three part blocks; the master is excluded, which collectParts and clearParts rely
     * on to keep the master in place.
     */
    public static boolean isTreePart(BlockState state) {
        return state.m_60713_(ModBlocks.HARVEST_TREE_TRUNK.get())
                || state.m_60713_(ModBlocks.HARVEST_TREE_BRANCH.get())
                || state.m_60713_(ModBlocks.HARVEST_TREE_LEAVES.get());
    }

    public static boolean isTreeBlock(BlockState state) {
        return state.m_60713_(ModBlocks.HARVEST_TREE.get()) || isTreePart(state);
    }

    /** A tree block whose master exists and is not in the broken state. */
    public static boolean isChopTarget(Level level, BlockPos pos) {
        // Non-tree blocks and trees without a master are rejected. The master must also have a
        // BROKEN property set to false, so a master state without that property is never a target.
        BlockState state = level.m_8055_(pos);
        if (!isTreeBlock(state)) {
            return false;
        }
        BlockPos master = findMaster(level, pos);
        if (master == null) {
            return false;
        }
        BlockState masterState = level.m_8055_(master);
        return masterState.m_60713_(ModBlocks.HARVEST_TREE.get())
                && masterState.m_61138_(HarvestTreeBlock.BROKEN)
                && !masterState.m_61143_(HarvestTreeBlock.BROKEN);
    }

    private static BlockState stateFor(Piece piece) {
        // Trunks use the default state; branches take their variant and facing from the piece, and
        // leaves their style and facing.
        return switch (piece.kind()) {
            case TRUNK -> ModBlocks.HARVEST_TREE_TRUNK.get().m_49966_();
            case BRANCH -> ModBlocks.HARVEST_TREE_BRANCH.get().m_49966_()
                    .m_61124_(HarvestTreeBranchBlock.VARIANT, piece.variant())
                    .m_61124_(HarvestTreeBranchBlock.FACING, piece.facing());
            case LEAVES -> ModBlocks.HARVEST_TREE_LEAVES.get().m_49966_()
                    .m_61124_(HarvestTreeLeavesBlock.STYLE, piece.style())
                    .m_61124_(HarvestTreeLeavesBlock.FACING, piece.facing());
        };
    }
}
