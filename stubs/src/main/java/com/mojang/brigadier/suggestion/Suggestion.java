// Stand-in for brigadier: written from the mod's calls, not the real code.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public record Suggestion(StringRange range, String text) {
    public StringRange getRange() { return range; }
    public String getText() { return text; }

    /** The input with this suggestion applied. */
    public String apply(String input) {
        return input.substring(0, range.getStart()) + text + input.substring(Math.min(input.length(), range.getEnd()));
    }
}
