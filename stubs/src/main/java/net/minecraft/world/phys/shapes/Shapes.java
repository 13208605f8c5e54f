// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D)));
    public static final double f_166208_ = 1.0E-7D;

    private Shapes() {
    }

    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    public static VoxelShape m_83048_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (minX > maxX || minY > maxY || minZ > maxZ) {
            throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        }
        return m_83064_(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    public static VoxelShape m_83064_(AABB box) {
        if (box.m_82362_() < f_166208_ || box.m_82376_() < f_166208_ || box.m_82385_() < f_166208_) return EMPTY;
        return new VoxelShape(List.of(box));
    }

    public static VoxelShape m_83110_(VoxelShape first, VoxelShape second) {
        return m_83113_(first, second, BooleanOp.f_82695_);
    }

    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        VoxelShape result = first;
        for (VoxelShape other : others) result = m_83110_(result, other);
        return result;
    }

    public static VoxelShape m_83113_(VoxelShape first, VoxelShape second, BooleanOp op) {
        return m_83148_(first, second, op);
    }

    /**
     * Joins two shapes. Box lists can only express the ops that keep whole boxes: OR concatenates, ONLY_FIRST /
     * ONLY_SECOND / FIRST / SECOND pick one side; AND keeps the pairwise intersections.
     */
    public static VoxelShape m_83148_(VoxelShape first, VoxelShape second, BooleanOp op) {
        // Only the results for (true, false), (false, true) and (true, true) are sampled. So
        // ONLY_FIRST returns the first shape whole, where Minecraft subtracts the second. OR keeps
        // overlapping boxes as separate entries, where Minecraft merges them. An op true for
        // (false, false) is not rejected, where Minecraft throws IllegalArgumentException.
        boolean a = op.m_82701_(true, false);
        boolean b = op.m_82701_(false, true);
        boolean both = op.m_82701_(true, true);
        List<AABB> out = new ArrayList<>();
        if (a && b) {
            out.addAll(first.m_83299_());
            out.addAll(second.m_83299_());
        } else if (a) {
            out.addAll(first.m_83299_());
        } else if (b) {
            out.addAll(second.m_83299_());
        } else if (both) {
            for (AABB x : first.m_83299_()) {
                for (AABB y : second.m_83299_()) {
                    if (x.m_82381_(y)) {
                        out.add(new AABB(Math.max(x.f_82288_, y.f_82288_), Math.max(x.f_82289_, y.f_82289_), Math.max(x.f_82290_, y.f_82290_),
                                Math.min(x.f_82291_, y.f_82291_), Math.min(x.f_82292_, y.f_82292_), Math.min(x.f_82293_, y.f_82293_)));
                    }
                }
            }
        }
        return out.isEmpty() ? EMPTY : new VoxelShape(out);
    }

    public interface DoubleLineConsumer {
        void m_83161_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
