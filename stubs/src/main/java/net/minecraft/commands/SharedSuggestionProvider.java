// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** Whether candidate starts with typed, or any of its parts after '_', '.', '/' or ':' does. */
    static boolean m_82949_(String typed, String candidate) {
        int i = 0;
        while (!candidate.startsWith(typed, i)) {
            int next = indexOfSeparator(candidate, i);
            if (next < 0) return false;
            i = next + 1;
        }
        return true;
    }

    private static int indexOfSeparator(String s, int from) {
        for (int i = from; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '_' || c == '.' || c == '/' || c == ':') return i;
        }
        return -1;
    }

    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (m_82949_(typed, candidate.toLowerCase(Locale.ROOT))) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }

}
