// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * This stub has no equals or hashCode, so two boxes with the same corners are unequal, unlike
 * Minecraft's AABB, which compares the six bounds.
 */
public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    public AABB(BlockPos from, BlockPos to) {
        this(from.m_123341_(), from.m_123342_(), from.m_123343_(), to.m_123341_(), to.m_123342_(), to.m_123343_());
    }

    public AABB(Vec3 from, Vec3 to) {
        this(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_);
    }

    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82400_(double amount) {
        return m_82377_(amount, amount, amount);
    }

    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82338_(BlockPos pos) {
        return m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    public AABB m_82367_(AABB other) {
        return new AABB(Math.min(f_82288_, other.f_82288_), Math.min(f_82289_, other.f_82289_), Math.min(f_82290_, other.f_82290_),
                Math.max(f_82291_, other.f_82291_), Math.max(f_82292_, other.f_82292_), Math.max(f_82293_, other.f_82293_));
    }

    public boolean m_82314_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return f_82288_ < x2 && f_82291_ > x1 && f_82289_ < y2 && f_82292_ > y1 && f_82290_ < z2 && f_82293_ > z1;
    }

    public boolean m_82381_(AABB other) {
        return m_82314_(other.f_82288_, other.f_82289_, other.f_82290_, other.f_82291_, other.f_82292_, other.f_82293_);
    }

    public double m_82362_() { return f_82291_ - f_82288_; }
    public double m_82376_() { return f_82292_ - f_82289_; }
    public double m_82385_() { return f_82293_ - f_82290_; }

    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2.0D, (f_82289_ + f_82292_) / 2.0D, (f_82290_ + f_82293_) / 2.0D);
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
