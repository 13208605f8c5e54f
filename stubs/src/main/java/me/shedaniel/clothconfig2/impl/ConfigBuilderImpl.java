// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class ConfigBuilderImpl implements ConfigBuilder {
    @Nullable
    private Screen parent;
    /**
     * This stub's default title is the fixed string Config, where Cloth Config uses a translatable
     * title.
     */
    private Component title = Component.m_237113_("Config");
    @Nullable
    private Runnable savingRunnable;
    private final Map<Component, Category> categories = new LinkedHashMap<>();

    @Override
    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    @Override
    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    @Override
    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    @Override
    public ConfigCategory getOrCreateCategory(Component categoryKey) {
        return categories.computeIfAbsent(categoryKey, Category::new);
    }

    @Override
    public ConfigEntryBuilder entryBuilder() {
        return ConfigEntryBuilder.create();
    }

    @Override
    public Screen build() {
        Map<Component, List<AbstractConfigListEntry<?>>> entries = new LinkedHashMap<>();
        categories.forEach((key, category) -> entries.put(key, category.entries));
        return new ClothConfigScreen(parent, title, entries, savingRunnable);
    }

    private static final class Category implements ConfigCategory {
        private final Component key;
        private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

        Category(Component key) {
            this.key = key;
        }

        @Override
        public Component getCategoryKey() {
            return key;
        }

        @Override
        public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
            entries.add(entry);
            return this;
        }
    }
}
