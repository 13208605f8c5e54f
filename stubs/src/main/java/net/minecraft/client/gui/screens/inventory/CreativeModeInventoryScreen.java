// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/**
 * The creative inventory: one button per creative tab (pressing it selects the tab), and the item picker showing the
 * selected tab's items, five rows of nine from the scroll position.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    static final SimpleContainer CONTAINER = new SimpleContainer(45);
    /** selectedTab */
    private static CreativeModeTab f_98507_;
    /** scrollOffs */
    private float f_98508_;

    public CreativeModeInventoryScreen(Player player) {
        super(new ItemPickerMenu(player), player.m_150109_(), CommonComponents.f_237098_);
        player.f_36096_ = this.f_97732_;
        this.f_97727_ = 136;
        this.f_97726_ = 195;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int i = 0;
        for (CreativeModeTab tab : BuiltInRegistries.f_279662_) {
            // One plain button per registered tab; Minecraft has no tab buttons and picks a tab
            // from where the tab icons are clicked.
            m_142416_(Button.m_253074_(tab.m_40786_(), b -> m_98560_(tab))
                    .m_252987_(this.f_97735_ + i * 28, this.f_97736_ - 28, 26, 28).m_253136_());
            i++;
        }
        CreativeModeTab tab = f_98507_;
        if (tab == null) {
            for (CreativeModeTab first : BuiltInRegistries.f_279662_) {
                tab = first;
                break;
            }
        }
        if (tab != null) m_98560_(tab);
    }

    /** selectTab */
    private void m_98560_(CreativeModeTab tab) {
        f_98507_ = tab;
        // Contents are built only with the permission flag; Minecraft also passes the enabled
        // features and a registry lookup, and handles the inventory, hotbar and search tabs
        // separately.
        if (tab.m_261235_().isEmpty()) {
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
        }
        this.f_97732_.f_98639_.clear();
        this.f_97732_.f_98639_.addAll(tab.m_261235_());
        this.f_98508_ = 0.0F;
        this.f_97732_.m_98642_(0.0F);
    }

    /** Host: the selected tab. */
    public static CreativeModeTab selectedTab() {
        return f_98507_;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int rows = (this.f_97732_.f_98639_.size() + 8) / 9 - 5;
        if (rows <= 0) return false;
        this.f_98508_ = Math.max(0.0F, Math.min(1.0F, (float) (this.f_98508_ - delta / rows)));
        this.f_97732_.m_98642_(this.f_98508_);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {}

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Drawn for every tab; Minecraft skips tabs that hide their title.
        if (f_98507_ != null) {
            graphics.m_280614_(this.f_96547_, f_98507_.m_40786_(), 8, 6, 0x404040, false);
        }
    }

    /** slotClicked: picker slots are not the player's; the stand-in takes nothing from them. */
    @Override
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {}

    /** The picker: 45 slots over a shared container, filled from the item list at the scroll position. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        /** items */
        public final NonNullList<ItemStack> f_98639_ = NonNullList.m_122779_();

        public ItemPickerMenu(Player player) {
            super(null, 0);
            // Minecraft's picker also adds the player's nine hotbar slots; this one has only the
            // 45 picker slots.
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 9; col++) {
                    m_38897_(new Slot(CONTAINER, row * 9 + col, 9 + col * 18, 18 + row * 18));
                }
            }
            m_98642_(0.0F);
        }

        /** scrollTo */
        public void m_98642_(float pos) {
            int hiddenRows = (f_98639_.size() + 8) / 9 - 5;
            int rowOffset = Math.max(0, (int) ((double) (pos * hiddenRows) + 0.5D));
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 9; col++) {
                    int index = col + (row + rowOffset) * 9;
                    CONTAINER.m_6836_(col + row * 9, index >= 0 && index < f_98639_.size() ? f_98639_.get(index) : ItemStack.f_41583_);
                }
            }
        }

        @Override
        public boolean m_6875_(Player player) {
            return true;
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }
    }
}
