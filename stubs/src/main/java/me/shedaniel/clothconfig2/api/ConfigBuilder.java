// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.ConfigBuilderImpl;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Collects categories of entries and builds the config screen. */
public interface ConfigBuilder {
    static ConfigBuilder create() {
        return new ConfigBuilderImpl();
    }

    ConfigBuilder setParentScreen(Screen parent);

    ConfigBuilder setTitle(Component title);

    /** Runs after every entry's save consumer when the screen's Save is pressed. */
    ConfigBuilder setSavingRunnable(Runnable savingRunnable);

    ConfigCategory getOrCreateCategory(Component categoryKey);

    ConfigEntryBuilder entryBuilder();

    Screen build();
}
