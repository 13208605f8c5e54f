// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        this.siblings = siblings;
        this.style = style;
    }

    public static MutableComponent m_237204_(ComponentContents contents) {
        return new MutableComponent(contents, new ArrayList<>(), Style.f_131099_);
    }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public Style m_7383_() { return style; }

    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(style.m_131157_(format));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof MutableComponent c && c.contents.equals(contents) && c.style.equals(style)
                && c.siblings.equals(siblings);
    }

    @Override public int hashCode() { return Objects.hash(contents, style, siblings); }

    @Override
    public String toString() {
        return contents + (style.m_131179_() ? "" : " " + style) + (siblings.isEmpty() ? "" : " " + siblings);
    }
}
