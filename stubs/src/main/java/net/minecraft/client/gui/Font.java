// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

/** A plain font: every character is 6 px wide, a line is 9 px high. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width of a text */
    public int m_92852_(FormattedText text) {
        return text == null ? 0 : m_92895_(text.getString());
    }

    /** width of a string */
    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** plainSubstrByWidth: the longest head of the text that fits the width. */
    public String m_92834_(String text, int maxWidth) {
        if (text == null) return "";
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        if (text.codePointCount(0, text.length()) <= chars) return text;
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }

    /** Host and GuiGraphics: wraps a string into lines of at most maxWidth pixels, at spaces where it can. */
    public java.util.List<String> wrap(String text, int maxWidth) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String rest = paragraph;
            while (m_92895_(rest) > maxWidth && maxWidth >= CHAR_WIDTH) {
                String head = m_92834_(rest, maxWidth);
                int space = head.lastIndexOf(' ');
                if (space > 0) head = head.substring(0, space);
                lines.add(head);
                rest = rest.substring(head.length()).stripLeading();
            }
            lines.add(rest);
        }
        return lines;
    }
}
