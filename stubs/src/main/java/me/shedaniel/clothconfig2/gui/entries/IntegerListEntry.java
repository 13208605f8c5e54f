// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** A whole-number field with bounds; text that is no number or out of bounds blocks saving. */
public class IntegerListEntry extends AbstractConfigListEntry<Integer> {
    private final int min;
    private final int max;
    private String text;
    @Nullable
    private EditBox box;

    public IntegerListEntry(Component fieldName, int value, @Nullable Supplier<Integer> defaultValue, int min, int max,
                            Component[] tooltip, @Nullable Consumer<Integer> saveConsumer) {
        super(fieldName, value, defaultValue, tooltip, saveConsumer);
        this.min = min;
        this.max = max;
        this.text = Integer.toString(value);
    }

    @Override
    public Integer getValue() {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setValue(Integer value) {
        this.text = Integer.toString(value);
        if (box != null) box.m_94144_(text);
    }

    @Override
    public Optional<Component> getError() {
        int v;
        try {
            v = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // These error texts are fixed English strings in this stub, while Cloth Config gives
            // translatable texts.
            return Optional.of(Component.m_237113_("Not a valid number: " + text));
        }
        if (v < min) return Optional.of(Component.m_237113_("Too small: minimum " + min));
        if (v > max) return Optional.of(Component.m_237113_("Too large: maximum " + max));
        return Optional.empty();
    }

    @Override
    public AbstractWidget createWidget(Font font, int x, int y, int width, int height) {
        box = new EditBox(font, x, y, width, height, getFieldName());
        box.m_94199_(999999);
        box.m_94144_(text);
        box.m_94151_(s -> text = s);
        return box;
    }
}
