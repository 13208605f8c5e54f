// Stand-in for brigadier: written from the mod's calls, not the real code.
package com.mojang.brigadier.context;

public record StringRange(int start, int end) {
    public static StringRange at(int pos) {
        return new StringRange(pos, pos);
    }

    public int getStart() { return start; }
    public int getEnd() { return end; }
    public String get(String s) { return s.substring(start, end); }
    public boolean isEmpty() { return start == end; }
}
