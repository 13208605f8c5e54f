// Stand-in for brigadier: written from the mod's calls, not the real code.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
