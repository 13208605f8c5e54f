// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {}

    public abstract long m_7046_();
    public abstract int m_7047_();
    public abstract short m_7053_();
    public abstract byte m_7063_();
    public abstract double m_7061_();
    public abstract float m_7057_();
    public abstract Number m_8103_();
}
