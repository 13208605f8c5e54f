// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.StringListEntry;

import net.minecraft.network.chat.Component;

public class TextFieldBuilder extends FieldBuilder<String, StringListEntry, TextFieldBuilder> {
    public TextFieldBuilder(Component fieldNameKey, String value) {
        super(fieldNameKey, value);
    }

    @Override
    public StringListEntry build() {
        return new StringListEntry(fieldNameKey, value, defaultValue, tooltip, saveConsumer);
    }
}
