// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * A screen over a menu: a panel of imageWidth x imageHeight centred on the screen at (leftPos, topPos), the menu's
 * slots drawn at their offsets, clicks on a slot handed to the game mode (which runs the menu's clicked on both sides).
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_;
    /** titleLabelY */
    protected int f_97729_;
    /** inventoryLabelX */
    protected int f_97730_;
    /** inventoryLabelY */
    protected int f_97731_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** hoveredSlot */
    @Nullable
    protected Slot f_97734_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    /** Forge: getGuiLeft */
    public int getGuiLeft() { return f_97735_; }

    /** Forge: getGuiTop */
    public int getGuiTop() { return f_97736_; }

    /** Forge: getXSize */
    public int getXSize() { return f_97726_; }

    /** Forge: getYSize */
    public int getYSize() { return f_97727_; }

    /** Forge: getSlotUnderMouse */
    @Nullable
    public Slot getSlotUnderMouse() { return f_97734_; }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the title and the player inventory title. */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_((float) f_97735_, (float) f_97736_, 0.0F);
        this.f_97734_ = null;
        // Slots here show only their item, with no stack count, durability bar or hover highlight,
        // and the carried stack is not drawn at the mouse, all of which the game draws.
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6659_()) {
                graphics.m_280480_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
                if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) this.f_97734_ = slot;
            }
        }
        m_280003_(graphics, mouseX, mouseY);
        MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, graphics, mouseX, mouseY));
        graphics.m_280168_().m_85849_();
    }

    /** renderTooltip: the hovered slot's item tooltip while nothing is carried. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            graphics.m_280666_(this.f_96547_, m_280553_(f_97734_.m_7993_()), mouseX, mouseY);
        }
    }

    /** getTooltipFromContainerItem */
    protected List<Component> m_280553_(ItemStack stack) {
        return m_280152_(this.f_96541_, stack);
    }

    /** isHovering(x, y, w, h, mouseX, mouseY): slot-relative box against screen mouse coordinates. */
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        mouseX -= f_97735_;
        mouseY -= f_97736_;
        return mouseX >= (double) (x - 1) && mouseX < (double) (x + width + 1)
                && mouseY >= (double) (y - 1) && mouseY < (double) (y + height + 1);
    }

    @Nullable
    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6659_() && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        }
        return null;
    }

    /** hasClickedOutside */
    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
        return mouseX < left || mouseY < top || mouseX >= left + f_97726_ || mouseY >= top + f_97727_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        // Only a plain PICKUP or a shift QUICK_MOVE is sent. The game's drag splitting across
        // slots, double-click collecting and middle-click cloning do not happen here.
        Slot slot = findSlot(mouseX, mouseY);
        boolean outside = slot == null && m_7467_(mouseX, mouseY, f_97735_, f_97736_, button);
        int slotId = slot != null ? slot.f_40219_ : (outside ? -999 : -1);
        if (slotId != -1) {
            ClickType type = slotId != -999 && m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
            m_6597_(slot, slotId, button, type);
        }
        return true;
    }

    /** slotClicked: hands the click to the game mode, which runs it on the client menu and on the server's. */
    protected void m_6597_(@Nullable Slot slot, int slotId, int button, ClickType type) {
        if (slot != null) slotId = slot.f_40219_;
        this.f_96541_.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, button, type, this.f_96541_.f_91074_);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        // Besides closing on the inventory key, the game swaps the hovered slot with a hotbar slot
        // on the number keys and throws its item on the drop key. This stub does neither.
        if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        return false;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_6084_()
                && !this.f_96541_.f_91074_.m_213877_()) {
            m_181908_();
        } else if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.f_96541_.f_91074_.m_6915_();
        }
    }

    /** containerTick */
    protected void m_181908_() {}

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) this.f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) f_97732_.m_6877_(this.f_96541_.f_91074_);
    }
}
