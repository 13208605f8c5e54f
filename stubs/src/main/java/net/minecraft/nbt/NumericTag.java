// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {}

    public long m_7046_() { return m_8103_().longValue(); }
    public int m_7047_() { return m_8103_().intValue(); }
    public short m_7053_() { return m_8103_().shortValue(); }
    public byte m_7063_() { return m_8103_().byteValue(); }
    public double m_7061_() { return m_8103_().doubleValue(); }
    public float m_7057_() { return m_8103_().floatValue(); }
    public abstract Number m_8103_();
}
