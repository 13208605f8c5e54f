// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.api;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** One row of a config screen: a label, a value edited through a widget, a default and a save consumer. */
public abstract class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private final T original;
    @Nullable
    private final Supplier<T> defaultValue;
    private final Component[] tooltip;
    @Nullable
    private final Consumer<T> saveConsumer;

    protected AbstractConfigListEntry(Component fieldName, T original, @Nullable Supplier<T> defaultValue,
                                      Component[] tooltip, @Nullable Consumer<T> saveConsumer) {
        this.fieldName = fieldName;
        this.original = original;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public Component[] getTooltip() {
        return tooltip;
    }

    public Optional<T> getDefaultValue() {
        return defaultValue == null ? Optional.empty() : Optional.ofNullable(defaultValue.get());
    }

    /** The value now shown (what Save would store). */
    public abstract T getValue();

    /** Shows a new value (Reset puts the default back). */
    public abstract void setValue(T value);

    /** Why the shown value can't be saved, if it can't. */
    public Optional<Component> getError() {
        return Optional.empty();
    }

    public boolean isEdited() {
        return !Objects.equals(getValue(), original);
    }

    /** Hands the shown value to the save consumer. */
    public void save() {
        if (saveConsumer != null) saveConsumer.accept(getValue());
    }

    /** The widget that edits this entry, placed on its screen row. */
    public abstract AbstractWidget createWidget(Font font, int x, int y, int width, int height);
}
