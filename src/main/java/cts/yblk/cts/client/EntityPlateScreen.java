/*
 * Lets the player edit an entity plate's settings and sends them to the server in one packet when
 * the screen goes away. Setup reads the plate's current values into a mode toggle, a count slider,
 * respawn and radius fields, and one row per entity slot. Each row has an id field with an
 * autocomplete dropdown and a chance field. Key, click and scroll events reach the dropdowns
 * before the normal widgets. On close or removal, sendSettingsOnce sends at most once per setup
 * run, and sendSettings falls back to the plate's stored value for any blank or unparsable field.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.platform.InputConstants;

import cts.yblk.cts.blockentity.EntityPlateBlockEntity;
import cts.yblk.cts.client.ui.CtsTheme;
import cts.yblk.cts.client.ui.ThemeRenderer;
import cts.yblk.cts.client.ui.ThemedButton;
import cts.yblk.cts.client.ui.ThemedEditBox;
import cts.yblk.cts.menu.EntityPlateMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.UpdateEntityPlatePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class EntityPlateScreen extends AbstractContainerScreen<EntityPlateMenu> {

    /**
     * These three arrays share slot indices 0..8, and sendSettings builds arrays of the same
     * size to match. All of them take their size from EntityPlateBlockEntity.ID_COUNT.
     */
    private final EditBox[] idBoxes = new EditBox[EntityPlateBlockEntity.ID_COUNT];
    /**
     * Each index is one row: the id box, chance box and dropdown at slot s all belong to the same
     * entity entry.
     */
    private final EditBox[] chanceBoxes = new EditBox[EntityPlateBlockEntity.ID_COUNT];
    private final LootTableSuggestions[] idSuggestions =
            new LootTableSuggestions[EntityPlateBlockEntity.ID_COUNT];
    private EditBox respawnBox;
    private EditBox radiusBox;
    private CountSlider countSlider;
    /**
     * Holds the toggled mode on the client only; the plate sees it only when sendSettings puts it
     * in the packet.
     */
    private boolean randomize;
    /** Guarded so close + teardown can't both push the settings packet. */
    private boolean sentOnClose;

    public EntityPlateScreen(EntityPlateMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 230;
        this.f_97729_ = 6;
        // Seeds the mode before setup runs; setup reads it from the plate again.
        this.randomize = menu.getPlate().isRandomize();
    }

    @Override
    protected void m_7856_() {
        // Every run of this method rebuilds all widgets and reloads their values from the plate.
        super.m_7856_();
        EntityPlateBlockEntity plate = this.f_97732_.getPlate();
        this.randomize = plate.isRandomize();
        // Cleared on each setup run so the next close can send again.
        this.sentOnClose = false;

        // The button flips the mode and relabels itself from the new value, so the label always
        // shows the current choice.
        this.m_142416_(ThemedButton.create(modeLabel(), b -> {
            this.randomize = !this.randomize;
            b.m_93666_(modeLabel());
        }).bounds(this.f_97735_ + 98, this.f_97736_ + 18, 70, 16).build());

        this.countSlider = new CountSlider(this.f_97735_ + 8, this.f_97736_ + 18, 84, 16, plate.getCount());
        this.m_142416_(this.countSlider);

        this.respawnBox = numberBox(this.f_97735_ + 8, this.f_97736_ + 52, plate.getRespawnSeconds());
        this.radiusBox = numberBox(this.f_97735_ + 98, this.f_97736_ + 52, plate.getRadius());
        this.m_142416_(this.respawnBox);
        this.m_142416_(this.radiusBox);

        for (int s = 0; s < this.idBoxes.length; s++) {
            // Rows sit 15 pixels apart with 14-pixel-tall boxes; for example, slot 2 has its top
            // at topPos + 116.
            EditBox id = new ThemedEditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 86 + s * 15, 112, 14,
                    Component.m_237115_("gui.cts.entity"));
            id.m_94199_(128);
            id.m_94144_(plate.getEntityId(s));
            this.m_142416_(id);
            this.idBoxes[s] = id;
            // Autocomplete dropdown over the id field.
            LootTableSuggestions sug = new LootTableSuggestions(() -> 0, EntityIdIndex::ids);
            sug.attach(id);
            this.idSuggestions[s] = sug;

            EditBox chance = numberBox(this.f_97735_ + 126, this.f_97736_ + 86 + s * 15, plate.getChance(s));
            // Caps the chance field at three digits, so 100 fits; the 8-character limit set in
            // numberBox is replaced here.
            chance.m_94199_(3);
            this.m_142416_(chance);
            this.chanceBoxes[s] = chance;
        }
    }

    private EditBox numberBox(int x, int y, int value) {
        EditBox box = new ThemedEditBox(this.f_96547_, x, y, 40, 14, Component.m_237113_(""));
        box.m_94199_(8);
        box.m_94144_(Integer.toString(value));
        // Accepts only digits or an empty string, so a minus sign can't be typed and the field can
        // be cleared; an empty value later falls back in parse.
        box.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        return box;
    }

    private Component modeLabel() {
        return Component.m_237115_(this.randomize ? "gui.cts.random" : "gui.cts.all");
    }

    /** Let the autocomplete dropdowns handle keys before the screen does. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Dropdowns go first so an open list can take keys such as arrows before the focused field
        // or the screen sees them; the first one that handles the key ends the search.
        for (LootTableSuggestions sug : this.idSuggestions) {
            if (sug != null && sug.keyPressed(keyCode, scanCode, modifiers)) return true;
        }
        if (this.m_7222_() instanceof EditBox && this.f_96541_ != null
                && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode))) {
            return true; // don't close the GUI while typing
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The first dropdown that takes the click consumes it, so a click on an open list doesn't
        // also reach the widget underneath.
        for (LootTableSuggestions sug : this.idSuggestions) {
            if (sug != null && sug.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (LootTableSuggestions sug : this.idSuggestions) {
            if (sug != null && sug.mouseScrolled(mouseX, mouseY, delta)) return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /** Keyboard close path. */
    @Override
    public void m_7379_() {
        sendSettingsOnce();
        super.m_7379_();
    }

    /** Any other exit while the screen is up also applies. */
    @Override
    public void m_7861_() {
        sendSettingsOnce();
        super.m_7861_();
    }

    /**
     * Both exit paths call this, and the flag makes the second call a no-op.
     */
    private void sendSettingsOnce() {
        if (!this.sentOnClose) {
            this.sentOnClose = true;
            sendSettings();
        }
    }

    private void sendSettings() {
        // Widgets are null if init never ran.
        if (this.respawnBox == null || this.radiusBox == null || this.countSlider == null) return;
        String[] ids = new String[EntityPlateBlockEntity.ID_COUNT];
        int[] chances = new int[EntityPlateBlockEntity.ID_COUNT];
        for (int s = 0; s < ids.length; s++) {
            ids[s] = this.idBoxes[s] == null ? "" : this.idBoxes[s].m_94155_();
            // A chance is read from its box, falls back to the plate's value when blank, and is
            // clamped to 0..100. For example, "250" becomes 100, and "" keeps the stored chance.
            chances[s] = this.chanceBoxes[s] == null
                    ? this.f_97732_.getPlate().getChance(s)
                    : Math.max(0, Math.min(100,
                        parse(this.chanceBoxes[s].m_94155_(), this.f_97732_.getPlate().getChance(s))));
        }
        ModNetwork.CHANNEL.sendToServer(new UpdateEntityPlatePacket(
                this.f_97732_.getPlate().m_58899_(),
                ids,
                chances,
                this.randomize,
                this.countSlider.count(),
                parse(this.respawnBox.m_94155_(), this.f_97732_.getPlate().getRespawnSeconds()),
                parse(this.radiusBox.m_94155_(), this.f_97732_.getPlate().getRadius())));
    }

    private static int parse(String s, int fallback) {
        // Blank input means "unchanged" and returns the caller's stored value instead of zero.
        if (s == null || s.isBlank()) return fallback;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        ThemeRenderer.panel(graphics, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        CtsTheme theme = CtsTheme.current();
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, theme.ink(), false);
        // Label positions are relative to the panel. Each label sits above its widget, so the
        // respawn label at y 40 is above the box at topPos + 52.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.respawn_label"), 8, 40, theme.ink(), false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.radius"), 98, 40, theme.ink(), false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.entities"), 8, 72, theme.ink(), false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.chance"), 126, 72, theme.ink(), false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Suggestions draw on top of the panel.
        for (LootTableSuggestions sug : this.idSuggestions) {
            // These are drawn after super, so they cover the other widgets.
            if (sug != null) sug.render(graphics, mouseX, mouseY);
        }
    }

    /** 1..8 entities per plate. */
    private static final class CountSlider extends AbstractSliderButton {
        private CountSlider(int x, int y, int w, int h, int initial) {
            // Maps the clamped count to a 0..1 slider value as (n - 1) / 7. For example, 5 gives
            // 4/7, 0 gives 1 and then 0.0, and 20 gives 8 and then 1.0.
            super(x, y, w, h, Component.m_237119_(), (Math.max(1, Math.min(8, initial)) - 1) / 7.0);
            // The constructor passes an empty message, so the label is set here from the starting
            // value.
            m_5695_();
        }

        private int count() {
            // Inverts the constructor's mapping: a value of 4/7 gives 1 + round(4.0) = 5. Rounding
            // snaps any in-between slider position to the nearest whole count.
            return 1 + (int) Math.round(this.f_93577_ * 7);
        }

        @Override
        protected void m_5695_() {
            this.m_93666_(Component.m_237110_("gui.cts.count", count()));
        }

        @Override
        protected void m_5697_() {
            // Refreshes the label whenever a new value is applied.
            this.m_5695_();
        }
    }
}
