// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A shape kept as the plain list of its boxes (block-local coordinates, 0..1). */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public List<AABB> m_83299_() {
        return boxes;
    }

    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB bounds = boxes.get(0);
        for (AABB box : boxes) bounds = bounds.m_82367_(box);
        return bounds;
    }

    public VoxelShape m_83296_() {
        // Returns the shape unchanged, unlike Minecraft's optimize, which merges the boxes into as
        // few as it can.
        return this;
    }

    /** Calls the consumer with each box's corners. */
    public void m_83286_(Shapes.DoubleLineConsumer action) {
        for (AABB box : boxes) {
            action.m_83161_(box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_);
        }
    }

    /** Ray test against the boxes, moved to pos; null when nothing is hit. */
    public net.minecraft.world.phys.BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        double best = Double.MAX_VALUE;
        Vec3 hit = null;
        Direction face = null;
        for (AABB local : boxes) {
            AABB box = local.m_82338_(pos);
            double[] t = {0.0D, 1.0D};
            Direction[] f = {null};
            double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
            if (!slab(from.f_82479_, dx, box.f_82288_, box.f_82291_, t, f, Direction.WEST, Direction.EAST)) continue;
            if (!slab(from.f_82480_, dy, box.f_82289_, box.f_82292_, t, f, Direction.DOWN, Direction.UP)) continue;
            if (!slab(from.f_82481_, dz, box.f_82290_, box.f_82293_, t, f, Direction.NORTH, Direction.SOUTH)) continue;
            if (t[0] < best) {
                best = t[0];
                hit = new Vec3(from.f_82479_ + dx * t[0], from.f_82480_ + dy * t[0], from.f_82481_ + dz * t[0]);
                face = f[0] == null ? Direction.UP : f[0];
            }
        }
        // The inside flag is always false in this stub. A ray starting inside a box gets a hit at
        // the start point with face UP, unless a slab test moved the entry point, whereas
        // Minecraft's clip marks such a hit as inside.
        return hit == null ? null : new net.minecraft.world.phys.BlockHitResult(hit, face, pos, false);
    }

    private static boolean slab(double start, double d, double min, double max, double[] t, Direction[] face,
                                Direction minFace, Direction maxFace) {
        if (Math.abs(d) < 1.0E-9D) return start >= min && start <= max;
        double t1 = (min - start) / d;
        double t2 = (max - start) / d;
        Direction enter = d > 0 ? minFace : maxFace;
        if (t1 > t2) { double s = t1; t1 = t2; t2 = s; }
        if (t1 > t[0]) { t[0] = t1; face[0] = enter; }
        if (t2 < t[1]) t[1] = t2;
        return t[0] <= t[1];
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
