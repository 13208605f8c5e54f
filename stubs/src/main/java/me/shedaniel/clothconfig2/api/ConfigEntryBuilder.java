// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextFieldBuilder;

import net.minecraft.network.chat.Component;

/** Starts the builder of one entry, from its label and the value it shows first. */
public interface ConfigEntryBuilder {
    static ConfigEntryBuilder create() {
        return new ConfigEntryBuilder() {
        };
    }

    default IntFieldBuilder startIntField(Component fieldNameKey, int value) {
        return new IntFieldBuilder(fieldNameKey, value);
    }

    default TextFieldBuilder startStrField(Component fieldNameKey, String value) {
        return new TextFieldBuilder(fieldNameKey, value);
    }

    default BooleanToggleBuilder startBooleanToggle(Component fieldNameKey, boolean value) {
        return new BooleanToggleBuilder(fieldNameKey, value);
    }
}
