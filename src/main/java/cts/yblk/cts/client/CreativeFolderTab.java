/*
 * Rearranges the item list of the mod's own creative tab into a fixed first row of tools followed
 * by collapsible folders, each headed by a clickable row. Before each screen render, rebuild fills
 * layout and headerAtRow from the folders' open flags, and apply copies the result into the
 * creative menu only when it differs. The foreground handler paints a label and a +/- mark over
 * each header row in view, and the click handler maps the mouse to a row and flips that folder.
 * Every handler first checks, by reflection on the screen's selected tab, that the mod's main tab
 * is showing.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.systems.RenderSystem;

import cts.yblk.cts.registry.ModCreativeTabs;
import cts.yblk.cts.registry.ModItems;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
public class CreativeFolderTab {

    /**
     * Grid width of the creative item area: 9 columns of 18 pixels give the 162-pixel header width
     * used in drawing and in click tests.
     */
    private static final int COLUMNS = 9;
    /**
     * Rows the creative item area shows at once: 5 rows of 18 pixels give the 90-pixel band that
     * clicks are tested against.
     */
    private static final int VISIBLE_ROWS = 5;
    private static final int BORDER = 0xFF373737; // dark grey
    private static final ResourceLocation CREATIVE_BACKGROUND =
            new ResourceLocation("textures/gui/container/creative_inventory/tab_items.png");

    /**
     * Folders are static, so their open flags outlast closing and reopening the screen.
     */
    private static final Folder PROPS = new Folder(Component.m_237115_("itemGroup.cts.props"),
            ModItems.CAN_STASH, ModItems.MEDKIT, ModItems.WASTE_DRUM, ModItems.BOXES, ModItems.AMMO_BOX, ModItems.DIRTY_BACKPACK,
            ModItems.CLOTHES, ModItems.TOOLBOX, ModItems.CRATE, ModItems.WEAPON_CASE,
            ModItems.SAFE, ModItems.METAL_SCRAP, ModItems.TRASH_CAN, ModItems.LITTER, ModItems.NEST,
            ModItems.SHELVING, ModItems.CASH_REGISTER, ModItems.MEDICAL_CRATE, ModItems.LAUNDRY_BASKET, ModItems.TOILET,
            ModItems.FRIDGE, ModItems.WASHING_MACHINE, ModItems.MICROWAVE,
            ModItems.CHEST, ModItems.CORPSE, ModItems.AIRDROP);

    /**
     * Holds the four item lists joined in order, so its contents follow those lists.
     */
    private static final Folder BLOCKS = new Folder(Component.m_237115_("itemGroup.cts.blocks"),
            join(ModItems.DRESSERS, ModItems.KITCHEN_DRAWERS, ModItems.KITCHEN_DRAWER_SINGLES, ModItems.BRICK_CACHES));

    private static final Folder BREAKABLES = new Folder(Component.m_237115_("itemGroup.cts.breakables"),
            ModItems.BARRICADE, ModItems.VENTILATION_GRILLE, ModItems.METAL_ORE, ModItems.HARVEST_TREE,
            ModItems.HARVEST_TREE_LARGE);

    /**
     * Reflected fields, looked up on first use and then reused.
     */
    private static Field selectedTabField;
    private static Field scrollField;
    /**
     * Rebuilt together: headerAtRow has one entry per row of layout, holding the folder whose
     * header sits there or null for tool and item rows, so layout holds headerAtRow.size() times
     * COLUMNS stacks.
     */
    private static final List<ItemStack> layout = new ArrayList<>();
    private static final List<Folder> headerAtRow = new ArrayList<>();

    private CreativeFolderTab() {
    }

    @SubscribeEvent
    public static void beforeRender(ScreenEvent.Render.Pre event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen) || !isCtsTab()) {
            return;
        }
        apply(screen);
    }

    @SubscribeEvent
    public static void onForeground(ContainerScreenEvent.Render.Foreground event) {
        if (!(event.getContainerScreen() instanceof CreativeModeInventoryScreen screen) || !isCtsTab()) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        Font font = Minecraft.m_91087_().f_91062_;
        // Index of the first layout row in view; a header at layout row r appears at visible row r
        // minus this, and only visible rows 0 to 4 are drawn.
        int origin = scrollRow(screen);

        graphics.m_280168_().m_85836_();
        // Pushed forward in z with depth testing off so the header paints over the slot contents
        // beneath it.
        graphics.m_280168_().m_252880_(0, 0, 400);
        RenderSystem.disableDepthTest();
        for (int row = 0; row < headerAtRow.size(); row++) {
            int visible = row - origin;
            if (visible >= 0 && visible < VISIBLE_ROWS && headerAtRow.get(row) != null) {
                drawFolder(graphics, font, 9, 18 + visible * 18, headerAtRow.get(row));
            }
        }
        // Borders go in a second pass because each header background spans y-1 to y+18 and would
        // cover the border of a header directly above it; headers at y 18 and 36 both touch the
        // pixel row at 35.
        for (int row = 0; row < headerAtRow.size(); row++) {
            int visible = row - origin;
            if (visible >= 0 && visible < VISIBLE_ROWS && headerAtRow.get(row) != null) {
                drawFolderBorder(graphics, 9, 18 + visible * 18);
            }
        }
        RenderSystem.enableDepthTest();
        graphics.m_280168_().m_85849_();
    }

    @SubscribeEvent
    public static void onClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen) || !isCtsTab()) {
            return;
        }
        // Converts the mouse to coordinates relative to the first slot; x from -1 to 161 matches
        // the header drawn from x-1 across 163 pixels, and y covers the 5 visible rows.
        int x = (int) event.getMouseX() - screen.getGuiLeft() - 9;
        int y = (int) event.getMouseY() - screen.getGuiTop() - 18;
        if (x < -1 || x >= 162 || y < 0 || y >= VISIBLE_ROWS * 18) {
            return;
        }
        // For example, relative y 40 with the list scrolled by 2 rows gives row 40/18 + 2 = 4.
        int row = y / 18 + scrollRow(screen);
        if (row < 0 || row >= headerAtRow.size()) {
            return;
        }
        Folder folder = headerAtRow.get(row);
        if (folder == null) {
            return;
        }
        // Only the left button toggles, but a click with any button on a header is cancelled so
        // the empty slots under it receive nothing.
        if (event.getButton() == 0) {
            folder.open = !folder.open;
            apply(screen);
        }
        event.setCanceled(true);
    }

    /**
     * Builds the folder layout and copies it into the creative menu's item list; comparing first
     * keeps the per-frame call from clearing the list and resetting the scroll on every frame.
     */
    private static void apply(CreativeModeInventoryScreen screen) {
        CreativeModeInventoryScreen.ItemPickerMenu menu = (CreativeModeInventoryScreen.ItemPickerMenu) screen.m_6262_();
        rebuild();
        if (same(menu.f_98639_, layout)) {
            return;
        }
        menu.f_98639_.clear();
        menu.f_98639_.addAll(layout);
        // Resets the scroll to the top, since the row count may have changed: the menu's and the
        // screen's, which headers and clicks are placed by. readScroll looks the field up on the
        // first frame the list overflows; before that the screen cannot have scrolled.
        menu.m_98642_(0.0F);
        try {
            if (scrollField != null) scrollField.setFloat(screen, 0.0F);
        } catch (IllegalAccessException ignored) {
        }
    }

    /**
     * The first row holds the five tool items padded to 9 with empty stacks and has no header; the
     * folders follow in a fixed order.
     */
    private static void rebuild() {
        layout.clear();
        headerAtRow.clear();
        headerAtRow.add(null);
        layout.add(new ItemStack(ModItems.LOOT_PLATE.get()));
        layout.add(new ItemStack(ModItems.ENTITY_PLATE.get()));
        layout.add(new ItemStack(ModItems.LOOT_BOOK.get()));
        layout.add(new ItemStack(ModItems.TAG_SLIP.get()));
        layout.add(new ItemStack(ModItems.CONVERSION_WAND.get()));
        padRow(5);
        appendFolder(PROPS);
        appendFolder(BLOCKS);
        appendFolder(BREAKABLES);
    }

    /**
     * Adds a header row of 9 empty stacks, then, if the folder is open, its items 9 to a row with
     * a null header entry for each new row and the last row padded. PROPS, with 26 items, adds a
     * header and rows of 9, 9 and 8 plus 1 padding stack; a closed folder or one with no items
     * adds only its header row.
     */
    private static void appendFolder(Folder folder) {
        headerAtRow.add(folder);
        for (int column = 0; column < COLUMNS; column++) {
            layout.add(ItemStack.f_41583_);
        }
        if (!folder.open) {
            return;
        }
        int column = 0;
        for (RegistryObject<Item> item : folder.items) {
            if (column == 0) {
                headerAtRow.add(null);
            }
            layout.add(new ItemStack(item.get()));
            if (++column == COLUMNS) {
                column = 0;
            }
        }
        if (column != 0) {
            padRow(column);
        }
    }

    private static void padRow(int column) {
        while (column < COLUMNS) {
            layout.add(ItemStack.f_41583_);
            column++;
        }
    }

    /**
     * Lists match when they have the same size and each position holds either two empty stacks or
     * two stacks the library comparison finds equal; pairs of empties skip that comparison.
     */
    private static boolean same(List<ItemStack> current, List<ItemStack> next) {
        if (current.size() != next.size()) {
            return false;
        }
        for (int i = 0; i < next.size(); i++) {
            ItemStack left = current.get(i);
            ItemStack right = next.get(i);
            if ((!left.m_41619_() || !right.m_41619_()) && !ItemStack.m_150942_(left, right)) {
                return false;
            }
        }
        return true;
    }

    private static void drawFolder(GuiGraphics graphics, Font font, int x, int y, Folder folder) {
        // Fills the header area, starting one pixel left of and above the row, from a 16 by 8
        // patch of the creative item background.
        graphics.m_280411_(CREATIVE_BACKGROUND, x - 1, y - 1, 163, 19, 28, 6, 16, 8, 256, 256);
        int textY = y + 4;
        graphics.m_280614_(font, folder.label, x - 1, textY, 0x404040, false);
        String mark = folder.open ? "-" : "+";
        // Right-aligns the mark 4 pixels inside the 162-pixel row: x + 162 - 4 minus its width.
        graphics.m_280056_(font, mark, x + 162 - 4 - font.m_92895_(mark), textY, 0x404040, false);
    }

    private static void drawFolderBorder(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y + 17, x + 162 - 1, y + 18, BORDER);
    }

    /**
     * Rows of the menu list beyond the 5 shown, rounded up, times the scroll fraction, rounded to
     * nearest. For 60 stacks that is 7 rows, so 2 extra, and a scroll of 0.5 gives (int)(1.0 +
     * 0.5) = 1. With no extra rows the scroll is never read, so the field is looked up only once
     * the list overflows.
     */
    private static int scrollRow(CreativeModeInventoryScreen screen) {
        int extra = Mth.m_184652_(((CreativeModeInventoryScreen.ItemPickerMenu) screen.m_6262_()).f_98639_.size(), COLUMNS) - VISIBLE_ROWS;
        if (extra <= 0) {
            return 0;
        }
        return Math.max((int) (readScroll(screen) * extra + 0.5), 0);
    }

    /**
     * Any reflection failure reads as 0, the top; a failed lookup leaves scrollField unset, so it
     * is tried again on the next call.
     */
    private static float readScroll(CreativeModeInventoryScreen screen) {
        try {
            if (scrollField == null) {
                scrollField = findScrollField();
                scrollField.setAccessible(true);
            }
            return scrollField.getFloat(screen);
        } catch (ReflectiveOperationException ignored) {
            return 0.0F;
        }
    }

    // Looks the scroll field up by name, falling back to the first non-static float field.
    private static Field findScrollField() throws NoSuchFieldException {
        try {
            return CreativeModeInventoryScreen.class.getDeclaredField("scrollOffs");
        } catch (NoSuchFieldException e) {
            for (Field field : CreativeModeInventoryScreen.class.getDeclaredFields()) {
                if (field.getType() == float.class && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
            throw new NoSuchFieldException("scrollOffs");
        }
    }

    /**
     * A lookup failure yields a null tab, which makes every handler return without acting.
     */
    private static boolean isCtsTab() {
        CreativeModeTab tab = selectedTab();
        return tab != null && tab == ModCreativeTabs.MAIN.get();
    }

    private static CreativeModeTab selectedTab() {
        try {
            if (selectedTabField == null) {
                try {
                    selectedTabField = CreativeModeInventoryScreen.class.getDeclaredField("selectedTab");
                } catch (NoSuchFieldException e) {
                    // Fall back to the SRG field name.
                    selectedTabField = CreativeModeInventoryScreen.class.getDeclaredField("f_98507_");
                }
                selectedTabField.setAccessible(true);
            }
            // The selected tab is read as a static field of the screen class, hence the null
            // receiver.
            return (CreativeModeTab) selectedTabField.get(null);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static final class Folder {
        private final Component label;
        private final RegistryObject<Item>[] items;
        /**
         * Starts open; toggled only by a left click on the folder's header row.
         */
        private boolean open = true;

        @SafeVarargs
        private Folder(Component label, RegistryObject<Item>... items) {
            this.label = label;
            this.items = items;
        }

        private Folder(Component label, List<RegistryObject<Item>> items) {
            this.label = label;
            // Copies the list into an array, so later changes to the list do not reach the folder.
            this.items = items.toArray(RegistryObject[]::new);
        }
    }

    @SafeVarargs
    private static List<RegistryObject<Item>> join(List<RegistryObject<Item>>... groups) {
        List<RegistryObject<Item>> all = new ArrayList<>();
        for (List<RegistryObject<Item>> group : groups) {
            all.addAll(group);
        }
        return all;
    }
}
