/*
 * Edits a loot plate's configuration on the client: a mode button switches between a template grid
 * of per-slot item entries and a loot-table ID field with an autocomplete dropdown, and the panel
 * below holds a respawn-seconds field, a per-player toggle and a manual refill button. The local
 * state (mode, perPlayer and the two fields' text) goes to the server as one UpdateLootPlatePacket
 * when a toggle is pressed, before a refill request, and once from whichever of m_7379_ or m_7861_
 * runs first after the widgets were built. Right-clicking a filled template slot opens the shared
 * ItemEntryEditor popup, and its result is sent for that slot alone as an UpdateItemEntryPacket.
 * Every input handler asks the editor first, then the dropdown, then the text fields, and only
 * then the inherited slot handling.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.blockentity.LootPlateBlockEntity;
import cts.yblk.cts.client.ui.ThemedButton;
import cts.yblk.cts.client.ui.ThemedEditBox;
import cts.yblk.cts.item.TagSlipItem;
import cts.yblk.cts.menu.LootPlateMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.RefillContainerPacket;
import cts.yblk.cts.network.RequestLootTablesPacket;
import cts.yblk.cts.network.UpdateItemEntryPacket;
import cts.yblk.cts.network.UpdateLootPlatePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/** Template grid (item mode) on top, settings panel below. */
public class LootPlateScreen extends AbstractContainerScreen<LootPlateMenu> {
    /**
     * The background is stitched together from strips of this vanilla chest texture in m_7286_
     * instead of coming from a texture of its own.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("textures/gui/container/generic_54.png");
    /** Height of the config panel under the grid. */
    private static final int SETTINGS = 6 * 12;

    /**
     * Null until the first m_7856_, which uses that null to tell a first build from a rebuild;
     * sendSettings and updateModeWidgets check for it as well.
     */
    private EditBox lootTableBox;
    private EditBox respawnBox;
    /**
     * Local copy of the plate's mode, which the mode button flips and which decides what is drawn,
     * which input is routed where, and what sendSettings reports.
     */
    private LootPlateBlockEntity.Mode mode;
    private boolean perPlayer;
    /**
     * Cleared on every build and set by sendSettingsOnce, so the two close paths together send one
     * settings packet per widget set.
     */
    private boolean sentOnClose;

    /**
     * A single popup reused for every slot; while it is open it gets first claim on keys,
     * characters, clicks, scrolls and drags.
     */
    private final ItemEntryEditor editor = new ItemEntryEditor();
    /**
     * Attached to lootTableBox, and only given input or drawn in loot-table mode.
     */
    private final LootTableSuggestions lootSuggestions = new LootTableSuggestions();

    public LootPlateScreen(LootPlateMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97727_ = 250;
        this.f_97731_ = 154;
        this.f_97729_ = 6;
        // m_7856_ reads the mode again; setting it here as well gives mode a value before the
        // first build.
        this.mode = menu.getPlate().getMode();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        LootPlateBlockEntity plate = this.f_97732_.getPlate();
        // A rebuild (the window was resized) keeps what was typed but not yet sent.
        String lootTable = lootTableBox == null ? plate.getLootTableId() : lootTableBox.m_94155_();
        String respawn = respawnBox == null ? Integer.toString(plate.getRespawnSeconds()) : respawnBox.m_94155_();
        // Unlike the typed text, mode and perPlayer are taken from the plate object on each build;
        // the mode button writes mode back into the plate, while perPlayer only leaves in packets.
        this.mode = plate.getMode();
        this.perPlayer = plate.isPerPlayerLoot();
        // Re-armed so that this set of widgets can still send its close-time update.
        this.sentOnClose = false;

        // Flips ITEMS and LOOT_TABLE, mirrors the new mode into the client plate, relabels the
        // button, shows or hides the loot field and sends at once; the button sits 78 pixels left
        // of the right edge, at 70 wide.
        this.m_142416_(ThemedButton.create(modeLabel(), b -> {
            mode = (mode == LootPlateBlockEntity.Mode.ITEMS)
                    ? LootPlateBlockEntity.Mode.LOOT_TABLE : LootPlateBlockEntity.Mode.ITEMS;
            this.f_97732_.getPlate().setMode(mode);
            b.m_93666_(modeLabel());
            updateModeWidgets();
            sendSettings();
        }).bounds(this.f_97735_ + this.f_97726_ - 78, this.f_97736_ + 4, 70, 16).build());

        lootTableBox = new ThemedEditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 46,
                160, 16, Component.m_237115_("gui.cts.loot_table"));
        // The text is restored after the length limit is applied, so a restored value longer than
        // 256 characters would not fit.
        lootTableBox.m_94199_(256);
        lootTableBox.m_94144_(lootTable);
        // autocomplete dropdown over the field
        lootSuggestions.attach(lootTableBox);
        this.m_142416_(lootTableBox);
        // Sent on every build, rebuilds included.
        ModNetwork.CHANNEL.sendToServer(new RequestLootTablesPacket());

        respawnBox = new ThemedEditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 83,
                40, 16, Component.m_237115_("gui.cts.respawn"));
        respawnBox.m_94199_(8);
        respawnBox.m_94144_(respawn);
        // Only empty or all-digit text gets through, so sendSettings falls back on blank text and
        // otherwise parses digits.
        respawnBox.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        this.m_142416_(respawnBox);

        // Flips only the local flag and the label, then sends the settings straight away.
        this.m_142416_(ThemedButton.create(perPlayerLabel(), b -> {
            perPlayer = !perPlayer;
            b.m_93666_(perPlayerLabel());
            sendSettings();
        }).bounds(this.f_97735_ + 8, this.f_97736_ + 102, 160, 16).build());

        // Manual refill.
        this.m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.refill_now"), b -> {
            sendSettings(); // persist any unsaved edits (mode, respawn seconds, ...) first
            // Uses the plate captured when this build ran.
            ModNetwork.CHANNEL.sendToServer(new RefillContainerPacket(plate.m_58899_()));
        }).bounds(this.f_97735_ + 8, this.f_97736_ + 120, 80, 16).build());

        // Runs after every widget exists, so a first build in item mode starts with the loot field
        // already hidden.
        updateModeWidgets();
    }

    private Component modeLabel() {
        return Component.m_237115_(mode == LootPlateBlockEntity.Mode.ITEMS
                ? "gui.cts.mode.items" : "gui.cts.mode.loot_table");
    }

    private Component perPlayerLabel() {
        return Component.m_237115_(perPlayer ? "gui.cts.per_player.on" : "gui.cts.per_player.off");
    }

    private boolean isItemMode() {
        return mode == LootPlateBlockEntity.Mode.ITEMS;
    }

    /**
     * In item mode the loot field's f_93624_ is cleared, m_93692_(false) is called on it and the
     * dropdown is hidden; in loot-table mode only f_93624_ is set, so nothing is refocused.
     */
    private void updateModeWidgets() {
        if (lootTableBox != null) {
            lootTableBox.f_93624_ = !isItemMode();
            if (isItemMode()) {
                lootTableBox.m_93692_(false);
                lootSuggestions.hide();
            }
        }
    }

    @Override
    public void m_7379_() {
        // An open editor is saved before the settings packet and before the inherited handling
        // runs.
        if (editor.isOpen()) editor.save();
        sendSettingsOnce();
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        // If m_7379_ already ran, sentOnClose turns this call into a no-op, and the reverse holds
        // too.
        sendSettingsOnce();
        super.m_7861_();
    }

    private void sendSettingsOnce() {
        if (sentOnClose) return;
        sentOnClose = true;
        sendSettings();
    }

    /**
     * Both fields have to exist. Seconds fall back to the plate's current value when the field is
     * blank or does not parse, so "" sends the stored value and "30" sends 30. The loot table text
     * goes out as typed, in item mode as well.
     */
    private void sendSettings() {
        if (lootTableBox == null || respawnBox == null) return;
        int seconds = this.f_97732_.getPlate().getRespawnSeconds();
        String raw = respawnBox.m_94155_();
        if (raw != null && !raw.isBlank()) {
            try {
                seconds = Integer.parseInt(raw);
            } catch (NumberFormatException ignored) {
            }
        }
        ModNetwork.CHANNEL.sendToServer(new UpdateLootPlatePacket(this.f_97732_.getPlate().m_58899_(),
                mode, lootTableBox.m_94155_(), seconds, perPlayer));
    }

    /**
     * Draws 17 header rows, then 10 copies of texture row 16, then 54 grid rows (the real slot
     * grid in item mode, plain filler rows otherwise), then SETTINGS = 72 filler rows, then a
     * 96-row bottom section taken from texture row 126: 249 rows from the top in total.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        // Pushes the grid down by 10 rows; m_280003_ offsets its labels by the same 10, so the two
        // values have to stay equal.
        int extra = 10;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, 17);
        for (int i = 0; i < extra; i++) {
            graphics.m_280218_(TEXTURE, x, y + 17 + i, 0, 16, this.f_97726_, 1);
        }
        int gridY = y + 17 + extra;
        if (isItemMode()) {
            graphics.m_280218_(TEXTURE, x, gridY, 0, 17, this.f_97726_, 54);
        } else {
            // Loot-table mode covers the slot area with filler rows, so no slot frames are drawn.
            for (int i = 0; i < 54; i++) {
                graphics.m_280218_(TEXTURE, x, gridY + i, 0, 16, this.f_97726_, 1);
            }
        }
        int settingsY = gridY + 54;
        for (int i = 0; i < SETTINGS; i++) {
            graphics.m_280218_(TEXTURE, x, settingsY + i, 0, 16, this.f_97726_, 1);
        }
        // This section starts at gridY + 54 + 72, which is y + 153 once the header and filler are
        // counted.
        graphics.m_280218_(TEXTURE, x, settingsY + SETTINGS, 0, 126, this.f_97726_, 96);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
        // Has to match extra in m_7286_: the respawn label lands at (52, 87), and the loot table
        // label, shown only outside item mode, at (8, 32).
        int extra = 10;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.respawn"), 52, 77 + extra, 0x404040, false);
        if (!isItemMode()) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.loot_table"), 8, 22 + extra, 0x404040, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ is drawn before the inherited rendering, and the entry overlays are drawn
        // after it so they appear over the slots.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (isItemMode()) {
            // SLOT_COUNT is the number of template slots (indices 0-26). templateAt and the tooltip hint
            // use the same bound.
            ItemEntryEditor.drawEntries(graphics, this.f_96547_, this.f_97735_, this.f_97736_, this.f_97732_.f_38839_, LootPlateBlockEntity.SLOT_COUNT,
                    this.f_97732_.getPlate()::getChance, this.f_97732_.getPlate()::getCountMin,
                    this.f_97732_.getPlate()::getCountMax,
                    slot -> !this.f_97732_.getPlate().getTemplate().getStackInSlot(slot).m_41619_(),
                    slot -> this.f_97732_.getPlate().getTemplate().getStackInSlot(slot).m_41763_(),
                    this.f_97732_.getPlate()::isRandomDamage,
                    this.f_97732_.getPlate()::isRandomEnchant);
        }
        // Shared popups: tooltip normally, the item-entry editor on top of everything.
        if (editor.isOpen()) {
            // The editor replaces the m_280072_ tooltip for as long as it is open, so the two are
            // never drawn together.
            editor.render(graphics, this.f_96547_, mouseX, mouseY);
        } else {
            this.m_280072_(graphics, mouseX, mouseY);
        }
        // Drawn last so the dropdown sits on top of the field and slots.
        if (!isItemMode()) lootSuggestions.render(graphics, mouseX, mouseY);
    }

    // ---- input routing: popup editor > tab-complete > EditBoxes > slots ----

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The editor gets the key first; a key it does not use still reaches the Escape check
        // below it.
        if (editor.isOpen() && editor.keyPressed(keyCode, scanCode, modifiers)) return true;
        // Escape saves and closes the editor instead of reaching the screen's own handling.
        if (editor.isOpen() && keyCode == GLFW.GLFW_KEY_ESCAPE) { editor.save(); return true; }
        // The dropdown only takes keys in loot-table mode, before any focused field sees them.
        if (!isItemMode() && lootSuggestions.keyPressed(keyCode, scanCode, modifiers)) return true;
        // While either field reports m_93696_, a key that matches the f_92092_ mapping is
        // swallowed here and never reaches the inherited handler.
        if (lootTableBox.m_93696_() || respawnBox.m_93696_()) {
            if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Only the editor intercepts typed characters; everything else goes to the inherited
        // routing and the focused field.
        if (editor.isOpen() && editor.charTyped(codePoint, modifiers)) return true;
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While the editor is open, every click is consumed: one the editor does not handle saves
        // it, just like Escape, and goes no further.
        if (editor.isOpen()) {
            if (editor.mouseClicked(mouseX, mouseY, button)) return true;
            editor.save();
            return true;
        }
        if (!isItemMode() && lootSuggestions.mouseClicked(mouseX, mouseY, button)) return true;
        // Button 1 in item mode, with m_142621_() empty, on a template slot whose m_6657_() is
        // true opens the editor for that slot's index; any other click falls through to the
        // inherited slot handling.
        Slot slot = templateAt(mouseX, mouseY);
        if (button == 1 && isItemMode() && this.f_97732_.m_142621_().m_41619_()
                && slot != null && slot.m_6657_()) {
            openEditor(slot.f_40219_);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (editor.isOpen() && editor.mouseScrolled(mouseX, mouseY, delta)) return true;
        if (!isItemMode() && lootSuggestions.mouseScrolled(mouseX, mouseY, delta)) return true;
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only the editor intercepts drags and releases.
        if (editor.isOpen() && editor.mouseDragged(mouseX, mouseY, button, dragX, dragY)) return true;
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (editor.isOpen() && editor.mouseReleased(mouseX, mouseY, button)) return true;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Returns without opening when the slot is empty. It prefills the editor from the plate's
     * per-slot values and the stack's TagSlipItem data and anchors it 8 and 18 pixels in from the
     * screen's corner. The callback sends the slot taken from the result, not the one captured
     * here.
     */
    private void openEditor(int slot) {
        ItemStack stack = this.f_97732_.getPlate().getTemplate().getStackInSlot(slot);
        if (stack.m_41619_()) return;
        editor.open(slot, this.f_97732_.getPlate().getCountMin(slot), this.f_97732_.getPlate().getCountMax(slot),
                this.f_97732_.getPlate().getChance(slot), stack.m_41763_(),
                this.f_97732_.getPlate().isRandomDamage(slot), this.f_97732_.getPlate().isRandomEnchant(slot),
                TagSlipItem.isSlip(stack), TagSlipItem.read(stack),
                TagSlipItem.pickToken(stack), stack,
                this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 18,
                result -> ModNetwork.CHANNEL.sendToServer(new UpdateItemEntryPacket(this.f_97732_.getPlate().m_58899_(),
                        result.slot(), result.min(), result.max(), result.chance(), result.randomDamage(),
                        result.randomEnchant(), result.tag(), result.pick())));
    }

    /**
     * Returns null outside item mode. Otherwise it scans the menu's slots, skips indices of
     * SLOT_COUNT or more and slots whose m_6659_() is false, and hit-tests a 16×16 box at each
     * slot's position, returning the first match.
     */
    private Slot templateAt(double mouseX, double mouseY) {
        if (!isItemMode()) return null;
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.f_40219_ >= LootPlateBlockEntity.SLOT_COUNT || !slot.m_6659_()) continue;
            if (this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        }
        return null;
    }

    // ---- tooltips: editor hint in item mode ----

    @Override
    protected List<Component> m_280553_(ItemStack stack) {
        // The inherited list is copied so that lines can be appended to it.
        List<Component> lines = new ArrayList<>(super.m_280553_(stack));
        // The config-entry hint stays in item mode (right-click opens the editor there).
        if (isItemMode() && this.f_97732_.m_142621_().m_41619_()
                && this.f_97734_ != null && this.f_97734_.f_40219_ < LootPlateBlockEntity.SLOT_COUNT && this.f_97734_.m_6657_()) {
            // Added under the same conditions as the right-click path in m_6375_, so the hint
            // shows only where a right-click would actually open the editor.
            lines.add(Component.m_237115_("gui.cts.rmb_open").m_130940_(ChatFormatting.GRAY));
            lines.add(Component.m_237115_("gui.cts.lmb_remove").m_130940_(ChatFormatting.GRAY));
        }
        return lines;
    }
}
