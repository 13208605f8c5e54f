// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String f_237368_) implements ComponentContents {
    @Override public String resolve() { return f_237368_; }
    @Override public String toString() { return "literal{" + f_237368_ + "}"; }
}
