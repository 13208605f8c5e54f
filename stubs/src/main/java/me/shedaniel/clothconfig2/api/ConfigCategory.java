// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

public interface ConfigCategory {
    Component getCategoryKey();

    ConfigCategory addEntry(AbstractConfigListEntry<?> entry);
}
