/*
 * Lets a player browse the chest library held in ChestLibraryClient and send take, rename, delete
 * and refresh requests to the server over ModNetwork. The search text narrows the entries into the
 * visible list, and the scroll offset picks which of them fill the rows on the left. Clicking a
 * row sets selectedId, and the right column then draws that entry's stash details. Two flags,
 * renaming and confirmDelete, switch the button flags between the take/rename/delete set and a
 * confirm/cancel pair, and updateButtons must run after any change to the selection or to either
 * flag. onLibrarySynced brings the screen back in line after the library changes.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.client.ui.CtsTheme;
import cts.yblk.cts.client.ui.ThemeRenderer;
import cts.yblk.cts.client.ui.ThemedButton;
import cts.yblk.cts.client.ui.ThemedEditBox;
import cts.yblk.cts.library.SavedChestLibrary;
import cts.yblk.cts.network.DeleteSavedChestPacket;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.RenameSavedChestPacket;
import cts.yblk.cts.network.RequestChestLibraryPacket;
import cts.yblk.cts.network.TakeSavedChestPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;
import org.lwjgl.glfw.GLFW;

public class ChestLibraryScreen extends Screen {
    /**
     * Height of one list row in pixels; each row's fill is drawn ROW - 2 tall, which leaves a 2 px
     * gap between rows.
     */
    private static final int ROW = 22;
    /**
     * Width of the left list column. The list starts at x 16, so the divider sits at 16 + 168 + 6
     * = 190 and the right column at 196.
     */
    private static final int LEFT_W = 168;

    private EditBox searchBox;
    private EditBox renameBox;
    private ThemedButton takeButton;
    private ThemedButton renameButton;
    private ThemedButton deleteButton;
    private ThemedButton confirmButton;
    private ThemedButton cancelButton;

    /**
     * Index in visible of the first drawn row; refreshVisible and the wheel handler keep it
     * between 0 and visible.size() - listRows().
     */
    private int scroll;
    /**
     * The selection is kept by id rather than by row, so it survives filtering, scrolling and a
     * fresh sync as long as an entry with that id still exists.
     */
    private UUID selectedId;
    /**
     * While either mode flag is set, updateButtons sets f_93624_ on the confirm/cancel pair
     * instead of on the take/rename/delete set.
     */
    private boolean renaming;
    private boolean confirmDelete;
    /**
     * Filtered subset of the library, kept in library order; row indices from rowAt and the scroll
     * offset index into this list, not into ChestLibraryClient.entries().
     */
    private final List<SavedChestLibrary.Entry> visible = new ArrayList<>();

    public ChestLibraryScreen() {
        super(Component.m_237115_("gui.cts.chest_library.title"));
    }

    /** Drops the selection if it no longer exists and rebuilds the visible list. */
    public void onLibrarySynced() {
        // If the sync removed the selected entry, the selection is dropped and both modes are
        // left, so no pending rename or delete still refers to a missing id.
        if (selectedId != null && ChestLibraryClient.entries().stream().noneMatch(entry -> entry.id().equals(selectedId))) {
            selectedId = null;
            renaming = false;
            confirmDelete = false;
            if (renameBox != null) renameBox.f_93624_ = false;
        }
        refreshVisible();
        updateButtons();
    }

    @Override
    protected void m_7856_() {
        // Layout origin of the left column; the search box sits 4 px in and 6 px down, and is 8 px
        // narrower than the column.
        int left = 16;
        int top = 32;
        searchBox = new ThemedEditBox(this.f_96547_, left + 4, top + 6, LEFT_W - 8, 16,
                Component.m_237115_("gui.cts.chest_library.search"));
        searchBox.m_94199_(64);
        // Every edit of the search text returns to the top before refiltering, so the old offset
        // cannot point past a shorter result list.
        searchBox.m_94151_(text -> {
            scroll = 0;
            refreshVisible();
        });
        this.m_142416_(searchBox);

        int right = left + LEFT_W + 12;
        // All action buttons share one row 36 px above f_96544_. Take, rename and delete sit side
        // by side, and confirm and cancel reuse that same spot once a mode is active.
        int buttonY = this.f_96544_ - 36;
        takeButton = this.m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.chest_library.take"),
                button -> {
                    if (selectedId != null) ModNetwork.CHANNEL.sendToServer(new TakeSavedChestPacket(selectedId));
                }).bounds(right, buttonY, 72, 20).build());
        renameButton = this.m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.chest_library.rename"),
                button -> beginRename()).bounds(right + 76, buttonY, 80, 20).build());
        deleteButton = this.m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.chest_library.delete"),
                button -> {
                    // Delete only arms confirmDelete; nothing is sent until the confirm button is
                    // used.
                    confirmDelete = true;
                    updateButtons();
                }).danger().bounds(right + 160, buttonY, 80, 20).build());

        // One button serves both modes. While renaming, m_6375_ handles a mouse click before super;
        // a key press on the focused button reaches this listener, which then submits the name.
        confirmButton = this.m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.confirm"),
                button -> {
                    if (selectedId != null) ModNetwork.CHANNEL.sendToServer(renaming
                            ? new RenameSavedChestPacket(selectedId, renameBox.m_94155_()) : new DeleteSavedChestPacket(selectedId));
                    // Both flags are cleared whichever request was sent, which returns the button
                    // flags to the take/rename/delete set.
                    renaming = false;
                    renameBox.f_93624_ = false;
                    confirmDelete = false;
                    updateButtons();
                }).danger().bounds(right, buttonY, 100, 20).build());
        cancelButton = this.m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.cancel"),
                button -> {
                    confirmDelete = false;
                    renaming = false;
                    if (renameBox != null) renameBox.f_93624_ = false;
                    updateButtons();
                }).bounds(right + 108, buttonY, 100, 20).build());

        // The rename field sits 24 px above the button row and starts with f_93624_ false;
        // beginRename sets it to true.
        renameBox = new ThemedEditBox(this.f_96547_, right, buttonY - 24, 180, 16,
                Component.m_237115_("gui.cts.chest_library.name"));
        renameBox.m_94199_(64);
        renameBox.f_93624_ = false;
        this.m_142416_(renameBox);

        this.m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.chest_library.refresh"),
                button -> ModNetwork.CHANNEL.sendToServer(new RequestChestLibraryPacket()))
                .bounds(this.f_96543_ - 96, 8, 80, 18).build());
        // The initial filter and button flags are computed only once every widget exists, because
        // updateButtons reads every button field.
        refreshVisible();
        updateButtons();
    }

    private void beginRename() {
        // Does nothing without a selection. Otherwise it prefills the field with the entry's
        // current name, so the player edits it rather than typing it again.
        SavedChestLibrary.Entry entry = selected();
        if (entry == null) return;
        renaming = true;
        confirmDelete = false;
        renameBox.m_94144_(entry.name());
        renameBox.f_93624_ = true;
        renameBox.m_93692_(true);
        this.m_7522_(renameBox);
        updateButtons();
    }

    private void updateButtons() {
        boolean has = selected() != null;
        // Take, rename and delete share one condition, a selection with no active mode, while
        // confirm and cancel need a selection plus either mode, so the two sets are never flagged
        // together.
        takeButton.f_93624_ = has && !confirmDelete && !renaming;
        renameButton.f_93624_ = has && !confirmDelete && !renaming;
        deleteButton.f_93624_ = has && !confirmDelete && !renaming;
        confirmButton.f_93624_ = has && (confirmDelete || renaming);
        cancelButton.f_93624_ = has && (confirmDelete || renaming);
        // The confirm button is labelled done while renaming and confirm while a delete is
        // pending; f_93623_ is set to true only on the renaming path.
        if (renaming) {
            confirmButton.m_93666_(Component.m_237115_("gui.cts.done"));
            confirmButton.f_93623_ = true;
        } else if (confirmDelete) {
            confirmButton.m_93666_(Component.m_237115_("gui.cts.confirm"));
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // This is checked before super so that, while renaming, the click submits the name here
        // rather than in the confirm listener.
        if (renaming && confirmButton != null && confirmButton.m_5953_(mouseX, mouseY)) {
            if (selectedId != null && renameBox != null) {
                ModNetwork.CHANNEL.sendToServer(new RenameSavedChestPacket(selectedId, renameBox.m_94155_()));
            }
            renaming = false;
            renameBox.f_93624_ = false;
            updateButtons();
            return true;
        }
        if (super.m_6375_(mouseX, mouseY, button)) return true;

        // Only clicks that no widget took reach the list. Choosing a row, even the same one,
        // cancels any rename or pending delete, so a confirm cannot carry over to a newly selected
        // entry.
        int index = rowAt(mouseX, mouseY);
        if (index >= 0) {
            selectedId = visible.get(index).id();
            renaming = false;
            confirmDelete = false;
            if (renameBox != null) renameBox.f_93624_ = false;
            updateButtons();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int visibleRows = listRows();
        // The wheel scrolls only when the list overflows and the pointer is left of x 184. Each
        // notch moves one row against the sign of delta, so a positive delta scrolls up; with 10
        // entries and 7 rows the offset stays within 0..3.
        if (visible.size() > visibleRows && mouseX < 16 + LEFT_W) {
            scroll = (int) Math.max(0, Math.min(visible.size() - visibleRows, scroll - Math.signum(delta)));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter submits the rename the same way the Done click does. Other keys go to
        // super.
        if (renaming && keyCode == GLFW.GLFW_KEY_ENTER && selectedId != null && renameBox != null) {
            ModNetwork.CHANNEL.sendToServer(new RenameSavedChestPacket(selectedId, renameBox.m_94155_()));
            renaming = false;
            renameBox.f_93624_ = false;
            updateButtons();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int panelTop = 28;
        // The panel spans from y 28 to 12 px above f_96544_ and from x 8 to 8 px short of
        // f_96543_, with 1 px lines along its top and bottom.
        int panelH = this.f_96544_ - 40;
        int panelX = 8;
        int panelRight = this.f_96543_ - 8;
        graphics.m_280509_(panelX, panelTop, panelRight, panelTop + panelH, 0xFF1A1A1A);
        graphics.m_280509_(panelX, panelTop, panelRight, panelTop + 1, 0xFF4A4A4A);
        graphics.m_280509_(panelX, panelTop + panelH - 1, panelRight, panelTop + panelH, 0xFF4A4A4A);
        int divider = 16 + LEFT_W + 6;
        // Dark backing behind the list from y 56 down, then a 1 px divider line at x 190.
        graphics.m_280509_(16, panelTop + 28, divider - 4, panelTop + panelH - 8, 0xFF121212);
        graphics.m_280509_(divider, panelTop + 8, divider + 1, panelTop + panelH - 8, 0xFF3A3A3A);

        CtsTheme theme = CtsTheme.current();
        graphics.m_280614_(this.f_96547_, this.f_96539_, 16, 8, 0xFFFFFF, false);
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.cts.chest_library.count", visible.size()), 16, 18, 0xFFB0B0B0, false);

        int listTop = 56;
        int rows = listRows();
        int left = 16;
        // Draws at most listRows() rows starting at scroll and stops early when the filtered list
        // runs out; row i sits at y 56 + 22 × i.
        for (int i = 0; i < rows; i++) {
            int index = scroll + i;
            if (index >= visible.size()) break;
            SavedChestLibrary.Entry entry = visible.get(index);
            int y = listTop + i * ROW;
            boolean selected = entry.id().equals(selectedId);
            // The selected row gets a green fill and a 2 px accent stripe on its left edge.
            graphics.m_280509_(left, y, left + LEFT_W, y + ROW - 2, selected ? 0xFF2C4A38 : 0xFF242424);
            if (selected) graphics.m_280509_(left, y, left + 2, y + ROW - 2, 0xFF6FCF97);
            ItemStack icon = icon(entry);
            graphics.m_280480_(icon, left + 2, y + 2);
            graphics.m_280056_(this.f_96547_, trim(entry.name(), LEFT_W - 90), left + 22, y + 2, 0xFFFFFF, false);
            graphics.m_280056_(this.f_96547_, trim(badge(entry), LEFT_W - 90), left + 22, y + 11, 0xFFB0B0B0, false);
        }
        // Thumb length is proportional to the shown fraction, at least 12 px, and its offset
        // scales scroll over the largest offset. With 7 rows (track 154) and 20 entries, thumb =
        // 154 × 7 / 20 = 53 and travel is 13; at scroll 13, thumbY = 56 + 101 = 157, so the thumb
        // ends exactly at 210, the track bottom.
        if (visible.size() > rows) {
            int track = rows * ROW;
            int thumb = Math.max(12, track * rows / visible.size());
            int travel = Math.max(1, visible.size() - rows);
            int thumbY = listTop + ((track - thumb) * scroll / travel);
            ThemeRenderer.scrollbar(graphics, left + LEFT_W - 8, listTop, track, thumbY, thumb);
        }
        if (visible.isEmpty()) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.chest_library.empty"), left + 4, listTop + 8, 0xFFFFFF, false);
            graphics.m_280554_(this.f_96547_, Component.m_237115_("gui.cts.chest_library.hint"), left + 4, listTop + 22, LEFT_W - 12, theme.muted());
        }

        int right = left + LEFT_W + 12;
        SavedChestLibrary.Entry entry = selected();
        if (entry != null) drawDetail(graphics, theme, entry, right, listTop);
        if (confirmDelete && entry != null) {
            graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.cts.chest_library.delete_title", entry.name()), right, this.f_96544_ - 52, theme.danger(), false);
        }
        // Super is called after all the custom drawing, so anything it draws lands on top of the
        // panel and the list.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawDetail(GuiGraphics graphics, CtsTheme theme, SavedChestLibrary.Entry entry, int x, int y) {
        CompoundTag stash = entry.stash();
        // A stash whose Mode is LOOT_TABLE shows the table id (or "-" when blank) and a note; any
        // other mode shows the 27-slot item template.
        boolean lootTable = "LOOT_TABLE".equals(stash.m_128461_("Mode"));
        graphics.m_280056_(this.f_96547_, entry.name(), x, y, 0xFFFFFF, false);
        if (lootTable) {
            String table = stash.m_128461_("LootTable");
            graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.cts.chest_library.table", table.isBlank() ? "-" : table), x, y + 14, 0xFFFFFF, false);
            graphics.m_280554_(this.f_96547_, Component.m_237115_("gui.cts.chest_library.table_note"), x, y + 28, this.f_96543_ - x - 24, theme.muted());
        } else {
            // A fresh 27-slot handler is built each frame and filled from the Template tag when
            // one is present, so an entry without one draws 27 empty slots.
            ItemStackHandler template = new ItemStackHandler(27);
            if (stash.m_128441_("Template")) template.deserializeNBT(stash.m_128469_("Template"));
            int[] chances = stash.m_128465_("Chances");
            int[] min = stash.m_128465_("CountMin");
            int[] max = stash.m_128465_("CountMax");
            int[] damage = stash.m_128465_("RandomDamage");
            int[] enchant = stash.m_128465_("RandomEnchant");
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    int slot = col + row * 9;
                    int sx = x + col * 18;
                    int sy = y + 16 + row * 18;
                    ThemeRenderer.slot(graphics, sx, sy);
                    ItemStack stack = template.getStackInSlot(slot);
                    if (stack.m_41619_()) continue;
                    graphics.m_280480_(stack, sx + 1, sy + 1);
                    // Per-slot settings come from parallel int arrays indexed by slot. A slot past
                    // an array's end falls back to a chance of 100, the stack's own count as the
                    // minimum, and the minimum as the maximum; a stack of 5 with no CountMin or
                    // CountMax data shows 5 to 5.
                    int chance = slot < chances.length ? chances[slot] : 100;
                    int low = slot < min.length ? min[slot] : stack.m_41613_();
                    int high = slot < max.length ? max[slot] : low;
                    ItemEntryEditor.drawBadge(graphics, this.f_96547_, sx + 1, sy + 1, chance, low, high,
                            stack.m_41763_(), flag(damage, slot), flag(enchant, slot));
                }
            }
        }
        // Info lines start below the content: 64 px down for the loot-table text, and 76 px for
        // the grid, whose three 18 px rows end 70 px below y.
        int infoY = lootTable ? y + 64 : y + 76;
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.cts.chest_library.respawn", stash.m_128451_("RespawnSeconds")), x, infoY, 0xFFE8E8E8, false);
        graphics.m_280614_(this.f_96547_, Component.m_237110_("gui.cts.chest_library.search_time", stash.m_128451_("SearchSeconds")), x, infoY + 12, 0xFFE8E8E8, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_(stash.m_128471_("RequiresTool") ? "gui.cts.chest_library.tool_yes" : "gui.cts.chest_library.tool_no"), x, infoY + 24, 0xFFE8E8E8, false);
        // The per-player line appears only when the stash has that key, so a stash saved without
        // it shows neither on nor off.
        if (stash.m_128441_("PerPlayer")) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_(stash.m_128471_("PerPlayer") ? "gui.cts.per_player.on" : "gui.cts.per_player.off"), x, infoY + 36, 0xFFE8E8E8, false);
        }
    }

    private void refreshVisible() {
        // Matching trims the query and ignores case under Locale.ROOT; a blank query, or no search
        // box yet, keeps every entry. An entry passes if its name or its LootTable string contains
        // the query, so "gold" finds a stash named "Gold room" or one whose table id contains
        // "gold".
        String query = searchBox == null ? "" : searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        visible.clear();
        for (SavedChestLibrary.Entry entry : ChestLibraryClient.entries()) {
            if (!query.isEmpty() && !entry.name().toLowerCase(Locale.ROOT).contains(query)
                    && !entry.stash().m_128461_("LootTable").toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            visible.add(entry);
        }
        int rows = listRows();
        // After filtering, scroll is clamped to 0..size - rows; with 3 matches and 7 rows it
        // becomes 0.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, visible.size() - rows)));
    }

    private int listRows() {
        // Counts the rows that fit between the list top at 56 and a 28 px bottom margin, with at
        // least one; an f_96544_ of 240 gives (240 - 84) / 22 = 7.
        return Math.max(1, (this.f_96544_ - 56 - 28) / ROW);
    }

    private int rowAt(double mouseX, double mouseY) {
        int left = 16;
        int listTop = 56;
        // Clicks count only over the list column minus its last 8 px, where the scrollbar is
        // drawn.
        if (mouseX < left || mouseX > left + LEFT_W - 8) return -1;
        // Floor matters above the list: mouseY 50 gives -0.27, which floors to -1 and is rejected,
        // whereas an int cast would give 0 and select the top row. mouseY 100 gives row 2, which
        // is index scroll + 2.
        int row = (int) Math.floor((mouseY - listTop) / ROW);
        if (row < 0 || row >= listRows()) return -1;
        int index = scroll + row;
        return index < visible.size() ? index : -1;
    }

    private SavedChestLibrary.Entry selected() {
        if (selectedId == null) return null;
        // Looks the id up in the live library on every call, so a stale id yields null rather than
        // an outdated entry.
        for (SavedChestLibrary.Entry entry : ChestLibraryClient.entries()) {
            if (entry.id().equals(selectedId)) return entry;
        }
        return null;
    }

    /** Mimic state first, then the recorded block id, then a mundane chest. */
    private static ItemStack icon(SavedChestLibrary.Entry entry) {
        // A non-empty mimic tag is parsed against the block registry, and its block is used only
        // when that block's item is not Items.f_41852_.
        if (!entry.mimic().m_128456_()) {
            BlockState state = NbtUtils.m_247651_(
                    BuiltInRegistries.f_256975_.m_255303_(), entry.mimic());
            if (state.m_60734_().m_5456_() != Items.f_41852_) return new ItemStack(state.m_60734_());
        }
        // Otherwise the recorded blockId is looked up; a null block, or one whose item is
        // Items.f_41852_, falls through to the fixed Items.f_42009_ icon.
        Block block = BuiltInRegistries.f_256975_.m_7745_(entry.blockId());
        if (block != null && block.m_5456_() != Items.f_41852_) return new ItemStack(block);
        return new ItemStack(Items.f_42009_);
    }

    private static String badge(SavedChestLibrary.Entry entry) {
        CompoundTag stash = entry.stash();
        if ("LOOT_TABLE".equals(stash.m_128461_("Mode"))) {
            String table = stash.m_128461_("LootTable");
            return table.isBlank() ? "-" : table;
        }
        // A stash in any other mode shows a localized label instead of a table id.
        return Component.m_237115_("gui.cts.mode.items").getString();
    }

    private String trim(String text, int width) {
        // Text already within width is returned unchanged. Otherwise one character at a time is
        // cut from the end until the text plus "..." fits; if even "..." alone is too wide, the
        // loop empties the text and "..." is still returned.
        if (this.f_96547_.m_92895_(text) <= width) return text;
        String ellipsis = "...";
        while (!text.isEmpty() && this.f_96547_.m_92895_(text + ellipsis) > width) {
            text = text.substring(0, text.length() - 1);
        }
        return text + ellipsis;
    }

    private static boolean flag(int[] flags, int index) {
        // A null array, a negative index or a slot past the end all read as false; any non-zero
        // value reads as true.
        return flags != null && index >= 0 && index < flags.length && flags[index] != 0;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
