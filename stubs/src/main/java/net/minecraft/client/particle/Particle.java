// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** A particle: position, motion, age, colour. It moves by its motion each tick and dies at the end of its lifetime. */
public abstract class Particle {
    /** level */
    protected final ClientLevel f_107208_;
    protected double f_107209_; // xo
    protected double f_107210_; // yo
    protected double f_107211_; // zo
    protected double f_107212_; // x
    protected double f_107213_; // y
    protected double f_107214_; // z
    protected double f_107215_; // xd
    protected double f_107216_; // yd
    protected double f_107217_; // zd
    protected boolean f_107220_; // removed
    protected float f_107221_ = 0.6F; // bbWidth
    protected float f_107222_ = 1.8F; // bbHeight
    /** random */
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_; // age
    protected int f_107225_; // lifetime
    protected float f_107226_; // gravity
    protected float f_107227_ = 1.0F; // rCol
    protected float f_107228_ = 1.0F; // gCol
    protected float f_107229_ = 1.0F; // bCol
    protected float f_107230_ = 1.0F; // alpha
    protected float f_172258_ = 0.98F; // friction

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (this.f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.f_107215_ = xd + (Math.random() * 2.0D - 1.0D) * 0.4D;
        this.f_107216_ = yd + (Math.random() * 2.0D - 1.0D) * 0.4D;
        this.f_107217_ = zd + (Math.random() * 2.0D - 1.0D) * 0.4D;
        double speed = (Math.random() + Math.random() + 1.0D) * 0.15D;
        double length = Math.sqrt(f_107215_ * f_107215_ + f_107216_ * f_107216_ + f_107217_ * f_107217_);
        if (length > 0.0D) {
            this.f_107215_ = f_107215_ / length * speed * 0.4D;
            this.f_107216_ = f_107216_ / length * speed * 0.4D + 0.1D;
            this.f_107217_ = f_107217_ / length * speed * 0.4D;
        }
    }

    /** scale */
    public Particle m_6569_(float scale) {
        m_107250_(0.2F * scale, 0.2F * scale);
        return this;
    }

    /** setColor */
    public void m_107253_(float r, float g, float b) {
        this.f_107227_ = r;
        this.f_107228_ = g;
        this.f_107229_ = b;
    }

    /** setAlpha */
    protected void m_107271_(float alpha) {
        this.f_107230_ = alpha;
    }

    /** setSize */
    protected void m_107250_(float width, float height) {
        this.f_107221_ = width;
        this.f_107222_ = height;
    }

    /** setPos */
    public void m_107264_(double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    /** tick */
    public void m_5989_() {
        this.f_107209_ = f_107212_;
        this.f_107210_ = f_107213_;
        this.f_107211_ = f_107214_;
        if (this.f_107224_++ >= this.f_107225_) {
            m_107274_();
        } else {
            this.f_107216_ -= 0.04D * (double) f_107226_;
            m_6257_(f_107215_, f_107216_, f_107217_);
            this.f_107215_ *= f_172258_;
            this.f_107216_ *= f_172258_;
            this.f_107217_ *= f_172258_;
        }
    }

    /** move: by the motion (no collision in the stand-in). */
    public void m_6257_(double dx, double dy, double dz) {
        m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
    }

    /** remove */
    public void m_107274_() {
        this.f_107220_ = true;
    }

    /** isAlive */
    public boolean m_107276_() {
        return !f_107220_;
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** Host: position for the log. */
    public double x() { return f_107212_; }

    /** Host: position for the log. */
    public double y() { return f_107213_; }

    /** Host: position for the log. */
    public double z() { return f_107214_; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f)", f_107212_, f_107213_, f_107214_);
    }
}
