// Stand-in for Cloth Config: written from the mod's calls, not the real code.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * The built config screen: every category's heading, then one row per entry (its widget and a Reset
 * button), then Cancel and Save. Save runs the save consumers and the saving runnable, then returns to
 * the parent; nothing is saved while an entry shows an error.
 */
public class ClothConfigScreen extends Screen {
    private static final int ROW = 24;
    private static final int HEADING = 14;

    @Nullable
    private final Screen parent;
    private final Map<Component, List<AbstractConfigListEntry<?>>> categories;
    @Nullable
    private final Runnable savingRunnable;
    private final List<Row> rows = new ArrayList<>();
    private final List<Heading> headings = new ArrayList<>();

    private record Row(AbstractConfigListEntry<?> entry, AbstractWidget widget, int labelY) {
    }

    private record Heading(Component text, int y) {
    }

    public ClothConfigScreen(@Nullable Screen parent, Component title,
                             Map<Component, List<AbstractConfigListEntry<?>>> categories,
                             @Nullable Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @Override
    protected void m_7856_() {
        rows.clear();
        headings.clear();
        // Every category is laid out at once on one unscrolled page, one 24-pixel row per entry,
        // so rows past the screen's bottom are drawn off-screen; Cloth Config instead shows
        // categories as tabs over a scrolling entry list.
        int left = this.f_96543_ / 2 - 150;
        int y = 24;
        for (Map.Entry<Component, List<AbstractConfigListEntry<?>>> category : categories.entrySet()) {
            headings.add(new Heading(category.getKey(), y));
            y += HEADING;
            for (AbstractConfigListEntry<?> entry : category.getValue()) {
                AbstractWidget widget = entry.createWidget(this.f_96547_, left + 120, y, 130, 20);
                m_142416_(widget);
                rows.add(new Row(entry, widget, y + 6));
                // This stub's Reset button is always active and does nothing when the entry has no
                // default.
                m_142416_(Button.m_253074_(Component.m_237113_("Reset"), b -> reset(entry))
                        .m_252987_(left + 254, y, 46, 20).m_253136_());
                y += ROW;
            }
        }
        int cx = this.f_96543_ / 2;
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_())
                .m_252987_(cx - 154, this.f_96544_ - 26, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> save())
                .m_252987_(cx + 4, this.f_96544_ - 26, 150, 20).m_253136_());
    }

    private static <T> void reset(AbstractConfigListEntry<T> entry) {
        entry.getDefaultValue().ifPresent(entry::setValue);
    }

    private boolean hasErrors() {
        for (List<AbstractConfigListEntry<?>> entries : categories.values()) {
            for (AbstractConfigListEntry<?> entry : entries) {
                if (entry.getError().isPresent()) return true;
            }
        }
        return false;
    }

    /** Saves every entry, then runs the saving runnable and goes back to the parent. */
    public void save() {
        if (hasErrors()) return;
        for (List<AbstractConfigListEntry<?>> entries : categories.values()) {
            for (AbstractConfigListEntry<?> entry : entries) {
                entry.save();
            }
        }
        if (savingRunnable != null) savingRunnable.run();
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int left = this.f_96543_ / 2 - 150;
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        for (Heading heading : headings) {
            graphics.m_280430_(this.f_96547_, heading.text(), left, heading.y() + 2, 0xFFFF55);
        }
        for (Row row : rows) {
            Optional<Component> error = row.entry().getError();
            graphics.m_280430_(this.f_96547_, row.entry().getFieldName(), left, row.labelY(),
                    error.isPresent() ? 0xFF5555 : row.entry().isEdited() ? 0xFFFF99 : 0xE0E0E0);
            error.ifPresent(e -> graphics.m_280430_(this.f_96547_, e, left + 120, row.labelY() + 14, 0xFF5555));
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (Row row : rows) {
            if (row.widget().m_5953_(mouseX, mouseY) && row.entry().getTooltip().length > 0) {
                graphics.m_280666_(this.f_96547_, List.of(row.entry().getTooltip()), mouseX, mouseY);
            }
        }
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) this.f_96541_.m_91152_(parent);
    }
}
