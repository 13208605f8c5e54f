/*
 * Builds and runs the settings screen for one stash, with a grid of template items and a panel of
 * controls, and keeps the server in step through UpdateCanStashPacket. m_7856_ creates every
 * widget and seeds it either from the stash or from text already typed. Each toggle button changes
 * a local field and then calls sendSettings, which reads those fields plus the three text boxes.
 * Every input handler offers the event first to the ItemEntryEditor while it is open, then to the
 * loot-table suggestions in loot-table mode, and only then to the superclass. Closing commits the
 * editor and sends the settings once.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.client.ui.ThemedButton;
import cts.yblk.cts.client.ui.ThemedEditBox;
import cts.yblk.cts.item.TagSlipItem;
import cts.yblk.cts.menu.CanStashConfigMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.RefillContainerPacket;
import cts.yblk.cts.network.RequestLootTablesPacket;
import cts.yblk.cts.network.UpdateCanStashPacket;
import cts.yblk.cts.network.UpdateItemEntryPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

/**
 * Configuration screen for a Can Stash. Its top button toggles between an item template
 * (right-click a template slot to open the entry editor) and a single loot table; below are the
 * respawn and open times, open mode, per-player loot and refill settings.
 */
public class CanStashConfigScreen extends AbstractContainerScreen<CanStashConfigMenu> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("textures/gui/container/generic_54.png");
    private static final int SETTINGS = 130; // height of the blank settings panel between the grid and the player inventory

    private EditBox lootTableBox;
    private EditBox respawnBox;
    private EditBox openBox;
    private Button openModeButton;
    /**
     * These local copies are what sendSettings puts in the packet, so each button updates its
     * field before it calls sendSettings.
     */
    private CanStashBlockEntity.Mode mode;
    private boolean requiresTool;
    private boolean perPlayer;
    private CanStashBlockEntity.RefillMode refillMode;
    /**
     * This guards sendSettingsOnce and is reset on every m_7856_ pass, so a rebuilt screen can
     * still send when it closes.
     */
    private boolean sentOnClose;

    /**
     * While the editor is open it gets first claim on every key, character, click, scroll, drag
     * and release below, and it is drawn instead of the hover tooltip.
     */
    private final ItemEntryEditor editor = new ItemEntryEditor();
    private final LootTableSuggestions lootSuggestions = new LootTableSuggestions();

    public CanStashConfigScreen(CanStashConfigMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97727_ = 308;
        this.f_97731_ = 212;
        this.f_97729_ = 6;
        // m_7856_ reads the mode again, along with the other toggles.
        this.mode = menu.getStash().getMode();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        CanStashBlockEntity stash = f_97732_.getStash();
        // A rebuild (the window was resized) keeps what was typed but not yet sent.
        String lootTable = lootTableBox == null ? stash.getLootTableId() : lootTableBox.m_94155_();
        String respawn = respawnBox == null ? Integer.toString(stash.getRespawnSeconds()) : respawnBox.m_94155_();
        String open = openBox == null ? Integer.toString(stash.getSearchSeconds()) : openBox.m_94155_();
        // Unlike the text boxes, the toggles are always reloaded from the stash. The mode and tool
        // buttons write to the stash, but the per-player and refill buttons do not, so after a
        // rebuild those two show whatever the stash holds.
        this.mode = stash.getMode();
        this.requiresTool = stash.requiresTool();
        this.perPlayer = stash.isPerPlayerLoot();
        this.refillMode = stash.getRefillMode();
        sentOnClose = false;

        // Any mode other than ITEMS becomes ITEMS. The stash held by the menu is updated at once,
        // so rendering and slot hit tests agree with the new label before the packet goes out.
        m_142416_(ThemedButton.create(modeLabel(), b -> {
            mode = mode == CanStashBlockEntity.Mode.ITEMS
                    ? CanStashBlockEntity.Mode.LOOT_TABLE : CanStashBlockEntity.Mode.ITEMS;
            f_97732_.getStash().setMode(mode);
            b.m_93666_(modeLabel());
            updateModeWidgets();
            sendSettings();
        }).bounds(f_97735_ + f_97726_ - 78, f_97736_ + 4, 70, 16).build());

        // Widget positions include the same +10 offset that the draw methods call extra, which
        // keeps fields, labels and the background aligned.
        lootTableBox = new ThemedEditBox(this.f_96547_, f_97735_ + 8, f_97736_ + 36 + 10, 160, 16, Component.m_237115_("gui.cts.loot_table"));
        lootTableBox.m_94199_(256);
        lootTableBox.m_94144_(lootTable);
        lootSuggestions.attach(lootTableBox);
        m_142416_(lootTableBox);
        ModNetwork.CHANNEL.sendToServer(new RequestLootTablesPacket()); // catalog for the suggestions

        respawnBox = new ThemedEditBox(this.f_96547_, f_97735_ + 8, f_97736_ + 73 + 10, 40, 16, Component.m_237115_("gui.cts.respawn"));
        // The respawn box takes up to 8 characters and the open box up to 4. The filter admits
        // only digits or empty text, so the largest values are 99,999,999 and 9,999, and both fit
        // in an int.
        respawnBox.m_94199_(8);
        respawnBox.m_94144_(respawn);
        respawnBox.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        m_142416_(respawnBox);

        openBox = new ThemedEditBox(this.f_96547_, f_97735_ + 8, f_97736_ + 93 + 10, 40, 16, Component.m_237115_("gui.cts.open_time"));
        openBox.m_94199_(4);
        openBox.m_94144_(open);
        openBox.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        m_142416_(openBox);

        openModeButton = m_142416_(ThemedButton.create(openModeLabel(), b -> {
            requiresTool = !requiresTool;
            f_97732_.getStash().setRequiresTool(requiresTool);
            b.m_93666_(openModeLabel());
            sendSettings();
        }).bounds(f_97735_ + 8, f_97736_ + 113 + 10, 90, 16).build());

        // The settings are pushed first, then the save prompt opens with this stash's position and
        // display name.
        m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.chest_library.save"), b -> {
            sendSettings();
            ChestLibraryClient.openSavePrompt(stash.m_58899_(), stash.m_5446_().getString());
        }).bounds(f_97735_ + f_97726_ - 78, f_97736_ + 113 + 10, 70, 16).build());

        // This button only changes the local field, and the server learns the new value from the
        // packet that sendSettings sends.
        m_142416_(ThemedButton.create(perPlayerLabel(), b -> {
            perPlayer = !perPlayer;
            b.m_93666_(perPlayerLabel());
            sendSettings();
        }).bounds(f_97735_ + 8, f_97736_ + 133 + 10, 96, 16).build());

        m_142416_(ThemedButton.create(refillLabel(), b -> {
            // Any value other than REPLACE, WHEN_EMPTY included, becomes REPLACE.
            refillMode = refillMode == CanStashBlockEntity.RefillMode.REPLACE
                    ? CanStashBlockEntity.RefillMode.WHEN_EMPTY : CanStashBlockEntity.RefillMode.REPLACE;
            b.m_93666_(refillLabel());
            sendSettings();
        }).bounds(f_97735_ + 8, f_97736_ + 151 + 10, 160, 16).build());

        // Refill on demand; the current settings are sent first.
        m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.refill_now"), b -> {
            sendSettings();
            ModNetwork.CHANNEL.sendToServer(new RefillContainerPacket(stash.m_58899_()));
        }).bounds(f_97735_ + 108, f_97736_ + 133 + 10, 60, 16).build());

        // This runs after every widget exists, so the loot-table box starts hidden whenever the
        // stash is in item mode.
        updateModeWidgets();
    }

    private Component modeLabel() {
        return Component.m_237115_(mode == CanStashBlockEntity.Mode.ITEMS
                ? "gui.cts.mode.items" : "gui.cts.mode.loot_table");
    }

    private Component openModeLabel() {
        return Component.m_237115_(requiresTool ? "gui.cts.open_tool" : "gui.cts.open_normal");
    }

    private Component perPlayerLabel() {
        return Component.m_237115_(perPlayer ? "gui.cts.per_player.on" : "gui.cts.per_player.off");
    }

    private Component refillLabel() {
        // Any refill mode other than WHEN_EMPTY gets the replace label.
        return Component.m_237115_(refillMode == CanStashBlockEntity.RefillMode.WHEN_EMPTY
                ? "gui.cts.refill.when_empty" : "gui.cts.refill.replace");
    }

    private boolean isItemMode() {
        return mode == CanStashBlockEntity.Mode.ITEMS;
    }

    private void updateModeWidgets() {
        // The null check covers calls made before m_7856_ has built the box. Removing focus and
        // hiding the suggestions stops a hidden field from taking typed input.
        if (lootTableBox != null) {
            lootTableBox.f_93624_ = !isItemMode(); // hidden in item mode
            if (isItemMode()) {
                lootTableBox.m_93692_(false);
                lootSuggestions.hide();
            }
        }
    }

    @Override
    public void m_7379_() {
        // An open entry is saved before the final settings send, so both are written.
        if (editor.isOpen()) {
            editor.save();
        }
        sendSettingsOnce();
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        sendSettingsOnce();
        super.m_7861_();
    }

    /**
     * Both m_7379_ and m_7861_ come through here. The flag lets only the first of them send, which
     * gives one packet per screen session.
     */
    private void sendSettingsOnce() {
        if (!sentOnClose) {
            sentOnClose = true;
            sendSettings();
        }
    }

    /** Sends the current settings to the server. */
    private void sendSettings() {
        // Nothing is sent before m_7856_ has created the fields.
        if (lootTableBox == null || respawnBox == null || openBox == null) {
            return;
        }
        // Blank or unparsable text falls back to the stash's stored value. For example, an empty
        // respawn box with 300 stored sends 300, while "45" sends 45.
        int respawn = f_97732_.getStash().getRespawnSeconds();
        String text = respawnBox.m_94155_();
        if (text != null && !text.isBlank()) {
            try {
                respawn = Integer.parseInt(text);
            } catch (NumberFormatException ignored) {
            }
        }
        int openSeconds = f_97732_.getStash().getSearchSeconds();
        String openText = openBox.m_94155_();
        if (openText != null && !openText.isBlank()) {
            try {
                openSeconds = Integer.parseInt(openText);
            } catch (NumberFormatException ignored) {
            }
        }
        // The loot-table text is sent as typed even in item mode, together with the mode, the two
        // parsed numbers and the three toggles.
        ModNetwork.CHANNEL.sendToServer(new UpdateCanStashPacket(f_97732_.getStash().m_58899_(),
                mode, lootTableBox.m_94155_(), respawn, openSeconds, requiresTool, perPlayer, refillMode));
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        // This is the same 10-pixel shift applied to widget positions in m_7856_ and to label
        // positions in m_280003_.
        final int extra = 10;

        // Title row.
        gfx.m_280218_(TEXTURE, x, y, 0, 0, f_97726_, 17);
        // Blank strips below the title row.
        for (int i = 0; i < extra; i++) {
            gfx.m_280218_(TEXTURE, x, y + 17 + i, 0, 16, f_97726_, 1); // blank row strip
        }
        int gridY = y + 17 + extra;
        // Template grid.
        if (isItemMode()) {
            // Item mode draws a 54-pixel band of the texture, and loot-table mode fills the same
            // height by repeating the one-pixel blank row 54 times.
            gfx.m_280218_(TEXTURE, x, gridY, 0, 17, f_97726_, 54);
        } else {
            // Empty background behind the loot-table field.
            for (int i = 0; i < 54; i++) {
                gfx.m_280218_(TEXTURE, x, gridY + i, 0, 16, f_97726_, 1);
            }
        }
        // Layout from y: 17 for the title, 10 extra, 54 for the grid, SETTINGS (130), then 96 for
        // the inventory, 307 pixels in all.
        int settingsY = gridY + 54;
        // Stretched settings panel.
        for (int i = 0; i < SETTINGS; i++) {
            gfx.m_280218_(TEXTURE, x, settingsY + i, 0, 16, f_97726_, 1);
        }
        gfx.m_280218_(TEXTURE, x, settingsY + SETTINGS, 0, 126, f_97726_, 96); // player inventory

        if (requiresTool) {
            // Draw a row of slot backgrounds while a tool is required.
            int slotY = y + 188 - 1;
            for (int col = 0; col < 9; col++) {
                gfx.m_280218_(TEXTURE, x + 7 + col * 18, slotY, 7, 17, 18, 18);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        gfx.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        gfx.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
        // Coordinates here are relative to the panel. The labels at x 52 sit just right of the
        // 40-wide fields that start at 8 and end at 48.
        final int extra = 10;
        // Respawn label beside its field.
        gfx.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.respawn"), 52, 77 + extra, 0x404040, false);
        // Open-time label beside its field.
        gfx.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.open_time"), 52, 97 + extra, 0x404040, false);
        if (!isItemMode()) {
            // At y 32 this label sits above the loot-table box, which starts at panel y 46.
            gfx.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.loot_table"), 8, 22 + extra, 0x404040, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // Drawing order is background, superclass, entry overlays in item mode, then the editor or
        // the tooltip, and finally the suggestions so they end up on top.
        m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        if (isItemMode()) {
            // Lookups by slot index are passed instead of copied values, so each frame reads the
            // stash's current chance, counts, presence and flags.
            ItemEntryEditor.drawEntries(gfx, f_96547_, f_97735_, f_97736_, f_97732_.f_38839_, CanStashBlockEntity.SLOT_COUNT,
                    f_97732_.getStash()::getChance, f_97732_.getStash()::getCountMin, f_97732_.getStash()::getCountMax,
                    i -> !f_97732_.getStash().getTemplate().getStackInSlot(i).m_41619_(),
                    i -> f_97732_.getStash().getTemplate().getStackInSlot(i).m_41763_(),
                    f_97732_.getStash()::isRandomDamage,
                    f_97732_.getStash()::isRandomEnchant);
        }
        if (editor.isOpen()) {
            editor.render(gfx, f_96547_, mouseX, mouseY);
        } else {
            m_280072_(gfx, mouseX, mouseY);
        }
        if (!isItemMode()) {
            lootSuggestions.render(gfx, mouseX, mouseY);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Precedence is editor keys, then Escape saving the editor, then suggestions in loot-table
        // mode, then the text-field guard, then the superclass.
        if (editor.isOpen() && editor.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        // An Escape that the editor did not consume saves the entry and is swallowed, so only the
        // editor closes and the screen stays open.
        if (editor.isOpen() && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            editor.save();
            return true;
        }
        if (!isItemMode() && lootSuggestions.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Keep the inventory key from closing this screen while a text field is focused.
        if ((lootTableBox.m_93696_() || respawnBox.m_93696_() || openBox.m_93696_())
                && f_96541_ != null && f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (editor.isOpen() && editor.charTyped(codePoint, modifiers)) {
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While the editor is open every click is consumed. A click it does not handle saves the
        // entry, so a click outside commits the edit and never reaches a slot.
        if (editor.isOpen()) {
            if (editor.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
            editor.save();
            return true;
        }
        if (!isItemMode() && lootSuggestions.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        Slot clicked = templateAt(mouseX, mouseY);
        // A right-click (button 1) with nothing carried, on a template slot whose m_6657_ holds,
        // opens the editor instead of the normal slot action.
        if (button == 1 && isItemMode() && f_97732_.m_142621_().m_41619_()
                && clicked != null && clicked.m_6657_()) {
            openEditor(clicked.f_40219_);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (editor.isOpen() && editor.mouseScrolled(mouseX, mouseY, delta)) {
            return true;
        }
        if (!isItemMode() && lootSuggestions.mouseScrolled(mouseX, mouseY, delta)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (editor.isOpen() && editor.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (editor.isOpen() && editor.mouseReleased(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /** Opens the entry editor for template slot {@code slot}. */
    private void openEditor(int slot) {
        // An empty slot opens nothing, which backs up the check made on the click.
        ItemStack stack = f_97732_.getStash().getTemplate().getStackInSlot(slot);
        if (stack.m_41619_()) {
            return;
        }
        // The editor is anchored at panel offset (8, 18). Its callback sends the result's slot,
        // count range, chance, flags, tag and pick, keyed by the block position.
        editor.open(slot, f_97732_.getStash().getCountMin(slot), f_97732_.getStash().getCountMax(slot), f_97732_.getStash().getChance(slot),
                stack.m_41763_(), f_97732_.getStash().isRandomDamage(slot),
                f_97732_.getStash().isRandomEnchant(slot),
                TagSlipItem.isSlip(stack), TagSlipItem.read(stack), TagSlipItem.pickToken(stack), stack,
                f_96547_, f_97735_ + 8, f_97736_ + 18,
                r -> ModNetwork.CHANNEL.sendToServer(new UpdateItemEntryPacket(
                        f_97732_.getStash().m_58899_(), r.slot(), r.min(), r.max(), r.chance(),
                        r.randomDamage(), r.randomEnchant(), r.tag(), r.pick())));
    }

    /** The template slot under the cursor, or null (item mode only). */
    private Slot templateAt(double mouseX, double mouseY) {
        if (!isItemMode()) {
            return null;
        }
        // Slots with an index at or above SLOT_COUNT are skipped, and the hit test uses a 16 by 16
        // box at the slot's coordinates.
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.f_40219_ < CanStashBlockEntity.SLOT_COUNT && slot.m_6659_()
                    && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    @Override
    protected List<Component> m_280553_(ItemStack stack) {
        // The lines are copied into a new list so the hint lines can be appended.
        List<Component> lines = new ArrayList<>(super.m_280553_(stack));
        // These are the same conditions as the right-click test in m_6375_, so the hints appear
        // only where that click would open the editor.
        if (isItemMode() && f_97732_.m_142621_().m_41619_()
                && f_97734_ != null && f_97734_.f_40219_ < CanStashBlockEntity.SLOT_COUNT && f_97734_.m_6657_()) {
            lines.add(Component.m_237115_("gui.cts.rmb_open").m_130940_(ChatFormatting.GRAY));
            lines.add(Component.m_237115_("gui.cts.lmb_remove").m_130940_(ChatFormatting.GRAY));
        }
        return lines;
    }
}
