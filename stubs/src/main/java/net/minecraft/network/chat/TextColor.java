// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** An RGB text colour, named when it comes from a ChatFormatting colour. */
public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Each call makes a new TextColor; Minecraft returns one cached instance per formatting
     * colour.
     */
    public static TextColor m_131270_(ChatFormatting format) {
        Integer c = format.m_126665_();
        return c == null ? null : new TextColor(c, format.m_126666_());
    }

    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb & 0xFFFFFF, null);
    }

    public static TextColor m_131268_(String s) {
        if (s.startsWith("#")) {
            try {
                return m_131266_(Integer.parseInt(s.substring(1), 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        ChatFormatting f = ChatFormatting.m_126657_(s);
        return f == null ? null : m_131270_(f);
    }

    public String m_131274_() {
        return name != null ? name : String.format("#%06X", value);
    }

    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return m_131274_(); }
}
