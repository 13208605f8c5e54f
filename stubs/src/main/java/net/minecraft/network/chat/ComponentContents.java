// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network.chat;

/** What a component says by itself (literal text or a translation). */
public interface ComponentContents {
    ComponentContents f_237124_ = new ComponentContents() {
        @Override public String resolve() { return ""; }
        @Override public String toString() { return "empty"; }
    };

    /** The plain text, translated (host-side name). */
    String resolve();
}
