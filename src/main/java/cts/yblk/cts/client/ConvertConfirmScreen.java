/*
 * A modal confirmation screen for converting the block at a position into a container, or for
 * reverting that conversion. open looks up the block in the client world to choose an icon, then
 * builds and shows the screen. The confirm button sends ConvertContainerPacket with the position
 * and revert flag, then closes. Drawing lays a themed panel behind the icon, the title and one or
 * two hint lines that depend on revert.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.client.ui.CtsTheme;
import cts.yblk.cts.client.ui.ThemeRenderer;
import cts.yblk.cts.client.ui.ThemedButton;
import cts.yblk.cts.network.ConvertContainerPacket;
import cts.yblk.cts.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Confirmation shown before converting a container or reverting a conversion.
 * Confirming sends the conversion request to the server; cancelling closes the screen.
 */
@OnlyIn(Dist.CLIENT)
public final class ConvertConfirmScreen extends Screen {
    /**
     * pos and revert are passed unchanged into the packet; icon may be the empty stack.
     */
    private final BlockPos pos;
    private final boolean revert;
    private final ItemStack icon;

    private ConvertConfirmScreen(BlockPos pos, boolean revert, ItemStack icon) {
        // The revert flag chooses the title key.
        super(Component.m_237115_(revert ? "gui.cts.convert_revert_title" : "gui.cts.convert_title"));
        this.pos = pos;
        this.revert = revert;
        this.icon = icon;
    }

    /** Looks up the target block's item for the icon and opens the screen. */
    public static void open(BlockPos pos, boolean revert) {
        Minecraft mc = Minecraft.m_91087_();
        // The icon starts empty and stays empty when no client world is loaded or the block has no
        // item form; the render step then skips drawing it.
        ItemStack icon = ItemStack.f_41583_;
        if (mc.f_91073_ != null) {
            BlockState state = mc.f_91073_.m_8055_(pos);
            Block block = state.m_60734_();
            if (block.m_5456_() != Items.f_41852_) {
                icon = new ItemStack(block);
            }
        }
        mc.m_91152_(new ConvertConfirmScreen(pos, revert, icon));
    }

    @Override
    protected void m_7856_() {
        // Both buttons are 100 wide and sit on one row 36 below centre, with an 8-pixel gap. At
        // width 320, cx is 160, so confirm spans 56–156 and cancel spans 164–264.
        int cx = this.f_96543_ / 2;
        int y = this.f_96544_ / 2 + 36;
        this.m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.confirm"), b -> {
            // The packet is sent before the screen closes.
            ModNetwork.CHANNEL.sendToServer(new ConvertContainerPacket(pos, revert));
            this.m_7379_();
        }).bounds(cx - 104, y, 100, 20).build());
        this.m_142416_(ThemedButton.create(Component.m_237115_("gui.cts.cancel"), b -> this.m_7379_())
                .bounds(cx + 4, y, 100, 20).build());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int cx = this.f_96543_ / 2;
        // The 240×130 panel starts 58 above centre and reaches 72 below it, so it encloses the
        // button row at +36 to +56.
        int top = this.f_96544_ / 2 - 58;
        ThemeRenderer.panel(graphics, cx - 120, top, 240, 130);
        CtsTheme t = CtsTheme.current();
        if (!icon.m_41619_()) {
            graphics.m_280480_(icon, cx - 8, top + 10);
        }
        graphics.m_280653_(this.f_96547_, this.f_96539_, cx, top + 32, t.ink());
        int ty = top + 48;
        // Revert shows one hint line; converting shows two lines, 12 pixels apart.
        if (revert) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.cts.convert_revert_short"), cx, ty, t.muted());
        } else {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.cts.convert_keep_short"), cx, ty, t.muted());
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.cts.convert_table_wins"), cx, ty + 12, t.muted());
        }
        // Calling super last draws the buttons over the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returning false means the game is not paused while this screen is open.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
