/*
 * Client screen for the loot book menu: it draws a dark panel with a name box, Load/Export
 * buttons, the template grid and page arrows above the chest-texture player inventory. Load,
 * Export, the page arrows and closing all send packets to the server. The screen never changes
 * page itself: the arrows send relative steps, and a per-call check compares shownPage with the
 * menu's page to refresh the arrows once the menu reports a new page. A right-click on a filled
 * template slot opens the single ItemEntryEditor. While the editor is open it gets first claim on
 * keys, typing, clicks, scrolls, drags and releases, and its result is sent back as an
 * UpdateLootBookEntryPacket.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.item.LootBookData;
import cts.yblk.cts.item.TagSlipItem;
import cts.yblk.cts.menu.LootBookMenu;
import cts.yblk.cts.network.ExportLootBookPacket;
import cts.yblk.cts.network.LoadLootBookPacket;
import cts.yblk.cts.network.LootBookNamePacket;
import cts.yblk.cts.network.LootBookPagePacket;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.RequestLootTablesPacket;
import cts.yblk.cts.network.UpdateLootBookEntryPacket;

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

// The loot book's screen: a flat panel with the loot-table name box, Load/Export buttons, the 54 template slots and the page arrows, above the standard
// player inventory and hotbar. Right-clicking a filled template slot opens the entry editor.
public class LootBookScreen extends AbstractContainerScreen<LootBookMenu> {
    /**
     * Used only for the inventory strip: the blit reads the 96-pixel-tall region starting at v =
     * 18*7 = 126.
     */
    private static final ResourceLocation INVENTORY = new ResourceLocation("textures/gui/container/generic_54.png");
    /**
     * The panel colours carry an opaque 0xFF alpha byte, while TEXT and MUTED are plain RGB values
     * passed to the edit box and text draws.
     */
    private static final int PANEL = 0xFF161616;
    private static final int BORDER = 0xFF6A6A6A;
    private static final int SLOT_BG = 0xFF1A1A1A;
    private static final int SLOT_EDGE = 0xFF3A3A3A;
    private static final int TEXT = 0xFFFFFF;
    private static final int MUTED = 0xA0A0A0;

    /**
     * One editor instance is reused for every slot, and isOpen decides whether input goes to it or
     * to the normal screen handling.
     */
    private final ItemEntryEditor editor = new ItemEntryEditor();
    private final LootTableSuggestions lootSuggestions = new LootTableSuggestions();
    private EditBox nameBox;
    private Button previousButton;
    private Button nextButton;
    /**
     * Starts at -1, which holds no page until updatePageButtons first records the menu's page.
     */
    private int shownPage = -1;

    public LootBookScreen(LootBookMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The width of 176 drives the layout: the name box is 176-16 = 160 wide and each of the
        // two buttons is (176-20)/2 = 78 wide.
        this.f_97726_ = 176;
        this.f_97727_ = 288;
        // Title and player-inventory label positions.
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 193;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int left = this.f_97735_;
        int top = this.f_97736_;
        // The name box sits 8 pixels in and 18 down from the panel's top-left corner, the same
        // origin later passed to the editor.
        this.nameBox = new EditBox(this.f_96547_, left + 8, top + 18, this.f_97726_ - 16, 16, Component.m_237115_("gui.cts.loot_table"));
        this.nameBox.m_94199_(256);
        this.nameBox.m_94202_(TEXT);
        this.nameBox.m_94205_(MUTED);
        // The box is seeded from the book's stored name, and onBookSynced overwrites it again on
        // each re-sync.
        this.nameBox.m_94144_(this.f_97732_.book().name());
        this.lootSuggestions.attach(this.nameBox);
        this.m_142416_(this.nameBox);

        int buttonY = top + 38;
        // With buttonW = 78, Load spans x 8 to 86 and Export spans 90 to 168, leaving a 4-pixel
        // gap between them and an 8-pixel margin on each side.
        int buttonW = (this.f_97726_ - 20) / 2;
        // The lambda reads the name box text at click time, so whatever is typed when the button
        // is pressed is what the server receives.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.cts.load"),
                        b -> ModNetwork.CHANNEL.sendToServer(new LoadLootBookPacket(this.nameBox.m_94155_())))
                .m_252987_(left + 8, buttonY, buttonW, 18).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.cts.export"),
                        b -> ModNetwork.CHANNEL.sendToServer(new ExportLootBookPacket(this.nameBox.m_94155_())))
                .m_252987_(left + 12 + buttonW, buttonY, buttonW, 18).m_253136_());

        // Page < and > buttons below the template grid; updatePageButtons hides < on the first page.
        int pageY = top + LootBookMenu.SLOT_Y + 108 + 1;
        // The 108 offset is six 18-pixel rows of template slots, so the arrows sit 1 pixel below
        // the grid.
        this.previousButton = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> ModNetwork.CHANNEL.sendToServer(new LootBookPagePacket(-1)))
                .m_252987_(left + 8, pageY, 20, 16).m_253136_());
        // The x position 8 + 162 - 20 = 150 puts the button's right edge at 170, flush with the
        // right edge of the nine-slot grid.
        this.nextButton = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> ModNetwork.CHANNEL.sendToServer(new LootBookPagePacket(1)))
                .m_252987_(left + 8 + 18*9 - 20, pageY, 20, 16).m_253136_());
        // Must run after both buttons are assigned, because updatePageButtons reads
        // previousButton.
        updatePageButtons();
        // The loot table list is requested again every time the widgets are rebuilt.
        ModNetwork.CHANNEL.sendToServer(new RequestLootTablesPacket());
    }

    /**
     * The book was re-synced; re-point the name box at the loaded book and update the page arrows.
     */
    public void onBookSynced() {
        // nameBox is null until the widgets are built, hence the guard; a sync replaces any text
        // typed but not yet sent.
        if (this.nameBox != null) this.nameBox.m_94144_(this.f_97732_.book().name());
        updatePageButtons();
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        if (this.nameBox != null) this.nameBox.m_94120_();
        // Page changes arrive from the server after an arrow packet, so this check is what
        // refreshes the arrow visibility.
        if (this.shownPage != this.f_97732_.page()) updatePageButtons();
    }

    // Remember the shown page and hide < on the first page.
    private void updatePageButtons() {
        this.shownPage = this.f_97732_.page();
        // Only the < button is ever hidden; > stays visible even on the last page.
        this.previousButton.f_93624_ = this.shownPage > 0;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        int width = this.f_97726_;
        // bottom marks where the drawn panel ends and the chest-texture inventory strip begins.
        int bottom = top + LootBookMenu.INVENTORY_Y - 14;
        // The fill is drawn first, then four 1-pixel strips trace the top, bottom, left and right
        // borders over it.
        graphics.m_280509_(left, top, left + width, bottom, PANEL);
        graphics.m_280509_(left, top, left + width, top + 1, BORDER);
        graphics.m_280509_(left, bottom - 1, left + width, bottom, BORDER);
        graphics.m_280509_(left, top, left + 1, bottom, BORDER);
        graphics.m_280509_(left + width - 1, top, left + width, bottom, BORDER);
        // Each of the 54 template slots gets an 18x18 cell starting 1px above and left of its 16x16 item area.
        for (Slot slot : this.f_97732_.f_38839_) {
            // Slots with an index below PAGE_SIZE are the template slots; the remaining player
            // slots rely on the texture drawn afterwards.
            if (slot.f_40219_ < LootBookData.PAGE_SIZE) {
                drawSlot(graphics, left + slot.f_40220_ - 1, top + slot.f_40221_ - 1);
            }
        }
        // The player inventory and hotbar keep the standard chest background.
        graphics.m_280218_(INVENTORY, left, bottom, 0, 18*7, width, 96);
    }

    // An 18x18 recessed cell: a SLOT_EDGE frame around a darker SLOT_BG core.
    private static void drawSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + 18, y + 18, SLOT_EDGE);
        graphics.m_280509_(x + 1, y + 1, x + 17, y + 17, SLOT_BG);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, TEXT, false);
        // The inventory label is drawn in dark grey at y 193, inside the textured inventory strip.
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
        // Page label, 1-based with the page count appended, centred between the page arrows.
        String pageLabel = (this.f_97732_.page() + 1) + "/" + this.f_97732_.pageCount();
        // Centred across the full width; for example, page 0 of 3 gives "1/3", drawn at x = (176 -
        // textWidth) / 2.
        int pageLabelX = (this.f_97726_ - this.f_96547_.m_92895_(pageLabel)) / 2;
        // The y value of 179 is fixed and independent of SLOT_Y, so it must be moved together with
        // the arrows if the grid moves.
        graphics.m_280056_(this.f_96547_, pageLabel, pageLabelX, 179, MUTED, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order matters: background first, then super draws slots and items, then the
        // overlays go on top.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // The stored chance / count / damage / enchant settings are drawn over the template slots while the editor is closed.
        if (!this.editor.isOpen()) {
            // Index-based lookups are passed instead of values, so the overlay reads the menu's
            // current settings on every draw.
            ItemEntryEditor.drawEntries(graphics, this.f_96547_, this.f_97735_, this.f_97736_, this.f_97732_.f_38839_,
                    LootBookData.PAGE_SIZE, this.f_97732_::chance, this.f_97732_::countMin, this.f_97732_::countMax,
                    index -> !this.f_97732_.template(index).m_41619_(),
                    index -> this.f_97732_.template(index).m_41763_(), this.f_97732_::randomDamage, this.f_97732_::randomEnchant);
        }
        // The editor draws last so it covers the grid, and tooltips and suggestions are skipped
        // while it is open.
        if (this.editor.isOpen()) this.editor.render(graphics, this.f_96547_, mouseX, mouseY);
        else {
            this.lootSuggestions.render(graphics, mouseX, mouseY);
            this.m_280072_(graphics, mouseX, mouseY);
        }
    }

    @Override
    public void m_7379_() {
        // An open editor is saved rather than dropped, and the typed name is sent even if Load or
        // Export was never pressed.
        if (this.editor.isOpen()) this.editor.save();
        if (this.nameBox != null) ModNetwork.CHANNEL.sendToServer(new LootBookNamePacket(this.nameBox.m_94155_()));
        this.lootSuggestions.hide();
        super.m_7379_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The editor gets first claim on keys; an unhandled Escape saves the editor and is
        // consumed, so the screen itself stays open.
        if (this.editor.isOpen() && this.editor.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (this.editor.isOpen() && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.editor.save();
            return true;
        }
        if (!this.editor.isOpen() && this.lootSuggestions.keyPressed(keyCode, scanCode, modifiers)) return true;
        // While the name box has focus, a key matching this one key mapping is swallowed so typing
        // cannot trigger it.
        if (this.nameBox != null && this.nameBox.m_93696_() && this.f_96541_ != null
                && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (this.editor.isOpen() && this.editor.charTyped(codePoint, modifiers)) return true;
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (this.editor.isOpen()) {
            // Any click the editor does not handle saves it and is consumed, so that click never
            // reaches the slots beneath.
            if (this.editor.mouseClicked(mouseX, mouseY, button)) return true;
            this.editor.save();
            return true;
        }
        if (this.lootSuggestions.mouseClicked(mouseX, mouseY, button)) return true;
        // Clicking the name box reveals the suggestions but does not consume the click, so the box
        // still receives it.
        if (this.nameBox != null && this.nameBox.m_5953_(mouseX, mouseY)) this.lootSuggestions.reveal();
        Slot slot = templateAt(mouseX, mouseY);
        // The editor opens only on a right-click (button 1) with nothing on the cursor over a
        // filled template slot; every other click falls through to normal slot handling.
        if (button == 1 && this.f_97732_.m_142621_().m_41619_() && slot != null && slot.m_6657_()) {
            this.openEditor(slot.f_40219_);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (this.editor.isOpen() && this.editor.mouseScrolled(mouseX, mouseY, delta)) return true;
        if (!this.editor.isOpen() && this.lootSuggestions.mouseScrolled(mouseX, mouseY, delta)) return true;
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.editor.isOpen() && this.editor.mouseDragged(mouseX, mouseY, button, dragX, dragY)) return true;
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (this.editor.isOpen() && this.editor.mouseReleased(mouseX, mouseY, button)) return true;
        return super.m_6348_(mouseX, mouseY, button);
    }

    private void openEditor(int slot) {
        ItemStack stack = this.f_97732_.template(slot);
        // An empty template has nothing to edit, so the method returns without opening the editor.
        if (stack.m_41619_()) return;
        // The editor is anchored at the panel's top-left offset by (8, 18), and its result
        // callback maps each field straight into the update packet.
        this.editor.open(slot, this.f_97732_.countMin(slot), this.f_97732_.countMax(slot), this.f_97732_.chance(slot),
                stack.m_41763_(), this.f_97732_.randomDamage(slot), this.f_97732_.randomEnchant(slot),
                TagSlipItem.isSlip(stack), TagSlipItem.read(stack), TagSlipItem.pickToken(stack), stack, this.f_96547_,
                this.f_97735_ + 8, this.f_97736_ + 18,
                result -> ModNetwork.CHANNEL.sendToServer(new UpdateLootBookEntryPacket(result.slot(), result.min(), result.max(), result.chance(),
                        result.randomDamage(), result.randomEnchant(), result.tag(), result.pick())));
    }

    private Slot templateAt(double mouseX, double mouseY) {
        // The template slot whose 16x16 item area is under the cursor, or null.
        for (Slot slot : this.f_97732_.f_38839_) {
            // The hit test covers only the 16x16 item area, so the 1-pixel cell frame drawn around
            // it does not count.
            if (slot.f_40219_ < LootBookData.PAGE_SIZE
                    && this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        }
        return null;
    }

    @Override
    protected List<Component> m_280553_(ItemStack stack) {
        // super's list is copied into a new ArrayList so that hint lines can be appended to it.
        List<Component> lines = new ArrayList<>(super.m_280553_(stack));
        // The right-click and left-click hints are added only when nothing is carried and the
        // hovered slot is a filled template slot, matching the conditions used for opening the
        // editor.
        if (this.f_97732_.m_142621_().m_41619_() && this.f_97734_ != null
                && this.f_97734_.f_40219_ < LootBookData.PAGE_SIZE && this.f_97734_.m_6657_()) {
            lines.add(Component.m_237115_("gui.cts.rmb_open").m_130940_(ChatFormatting.GRAY));
            lines.add(Component.m_237115_("gui.cts.lmb_remove").m_130940_(ChatFormatting.GRAY));
        }
        return lines;
    }
}
