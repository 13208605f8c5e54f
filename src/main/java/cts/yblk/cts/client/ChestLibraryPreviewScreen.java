/*
 * Shows a saved chest library entry without allowing edits, and reads its stored stash tag once in
 * the constructor. If the tag's Mode string equals LOOT_TABLE, the screen prints the loot table
 * id. Any other mode draws the 27-slot template as a 3 by 9 grid of item icons. A single Done
 * button returns to the parent screen.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.library.SavedChestLibrary;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/** Read-only preview: 27-slot template grid for ITEMS mode, or loot-table id for LOOT_TABLE. */
public class ChestLibraryPreviewScreen extends Screen {

    private final Screen parent;
    private final SavedChestLibrary.Entry entry;
    private final ItemStackHandler template = new ItemStackHandler(27);
    private final String mode;
    private final String lootTable;

    public ChestLibraryPreviewScreen(Screen parent, SavedChestLibrary.Entry entry) {
        super(Component.m_237110_("gui.cts.chest_library.preview_title", entry.name()));
        this.parent = parent;
        this.entry = entry;
        CompoundTag stash = entry.stash();
        // Without a Template key the handler keeps its 27 empty slots, so the grid draws only
        // blank cells.
        if (stash.m_128441_("Template")) {
            template.deserializeNBT(stash.m_128469_("Template"));
        }
        // Any Mode value other than LOOT_TABLE falls through to the item grid in render.
        this.mode = stash.m_128461_("Mode");
        this.lootTable = stash.m_128461_("LootTable");
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("gui.cts.done"), b -> f_96541_.m_91152_(parent))
                .m_252987_(f_96543_ / 2 - 40, f_96544_ / 2 + 70, 80, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 90, 0xFFFFFF);
        boolean loot = "LOOT_TABLE".equals(mode);
        if (loot) {
            g.m_280653_(f_96547_, Component.m_237115_("gui.cts.mode.loot_table"),
                    f_96543_ / 2, f_96544_ / 2 - 70, 0xA0A0A0);
            // A null or blank id prints as a dash, so the line is never empty.
            String lt = lootTable == null || lootTable.isBlank() ? "-" : lootTable;
            g.m_280137_(f_96547_, lt, f_96543_ / 2, f_96544_ / 2 - 55, 0xFFFFFF);
        } else {
            g.m_280653_(f_96547_, Component.m_237115_("gui.cts.mode.items"),
                    f_96543_ / 2, f_96544_ / 2 - 70, 0xA0A0A0);
            // 81 is half the 162-pixel grid width (9 columns at an 18 px pitch), which centres the
            // grid horizontally.
            int left = f_96543_ / 2 - 81;
            int top = f_96544_ / 2 - 40;
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    // Slots are indexed row by row: row 1, col 4 gives slot 13, and rows 0 to 2
                    // cover slots 0 to 26, the handler's 27 slots.
                    int slot = col + row * 9;
                    int x = left + col * 18;
                    int y = top + row * 18;
                    g.m_280509_(x, y, x + 16, y + 16, 0xFF1A1A1A);
                    g.m_280509_(x, y, x + 16, y + 1, 0xFF3A3A3A); // top highlight
                    g.m_280509_(x, y, x + 1, y + 16, 0xFF3A3A3A); // left highlight
                    ItemStack st = template.getStackInSlot(slot);
                    if (!st.m_41619_()) {
                        g.m_280480_(st, x, y);
                        g.m_280370_(f_96547_, st, x, y);
                    }
                }
            }
        }
        // Called last so the Done button is drawn over the background and the grid.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
