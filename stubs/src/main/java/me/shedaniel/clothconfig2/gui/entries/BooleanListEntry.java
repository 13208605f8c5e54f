// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** A Yes/No toggle button. */
public class BooleanListEntry extends AbstractConfigListEntry<Boolean> {
    private boolean value;
    @Nullable
    private Button button;

    public BooleanListEntry(Component fieldName, boolean value, @Nullable Supplier<Boolean> defaultValue,
                            Component[] tooltip, @Nullable Consumer<Boolean> saveConsumer) {
        super(fieldName, value, defaultValue, tooltip, saveConsumer);
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public void setValue(Boolean value) {
        this.value = value;
        if (button != null) button.m_93666_(label());
    }

    private Component label() {
        // The button text here is the field name followed by Yes or No, while Cloth Config's
        // toggle shows only the Yes or No text beside the drawn name.
        return Component.m_237113_("").m_7220_(getFieldName()).m_130946_(value ? ": Yes" : ": No");
    }

    @Override
    public AbstractWidget createWidget(Font font, int x, int y, int width, int height) {
        button = Button.m_253074_(label(), b -> setValue(!value)).m_252987_(x, y, width, height).m_253136_();
        return button;
    }
}
