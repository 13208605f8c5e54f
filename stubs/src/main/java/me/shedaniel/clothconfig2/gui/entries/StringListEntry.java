// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** A text field. */
public class StringListEntry extends AbstractConfigListEntry<String> {
    protected String text;
    @Nullable
    private EditBox box;

    public StringListEntry(Component fieldName, String value, @Nullable Supplier<String> defaultValue,
                           Component[] tooltip, @Nullable Consumer<String> saveConsumer) {
        super(fieldName, value, defaultValue, tooltip, saveConsumer);
        this.text = value;
    }

    @Override
    public String getValue() {
        return text;
    }

    @Override
    public void setValue(String value) {
        this.text = value;
        if (box != null) box.m_94144_(value);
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
