/*
 * Shows a stash container drawn from two texture bands, a 71-pixel top and the 96-pixel inventory.
 * The label pass adds a scaled countdown on the title row when the menu reports positive ticks,
 * using the despawn count for an airdrop and the cooldown count otherwise.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;

import cts.yblk.cts.menu.CanStashMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** A 9×3 container screen, styled like the vanilla chest container. */
public class CanStashScreen extends AbstractContainerScreen<CanStashMenu> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("textures/gui/container/generic_54.png");

    public CanStashScreen(CanStashMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97727_ = 168;
        // This places f_97731_ 94 above f_97727_, at 74 for 168.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        gfx.m_280218_(TEXTURE, x, y, 0, 0, f_97726_, 71);
        // Player inventory.
        gfx.m_280218_(TEXTURE, x, y + 71, 0, 126, f_97726_, 96);
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        super.m_280003_(gfx, mouseX, mouseY);
        // Countdown, right-aligned on the title row.
        int ticks = f_97732_.isAirdrop() ? f_97732_.getAirdropDespawnTicks() : f_97732_.getCooldownTicks();
        if (ticks > 0) {
            int sec = (ticks + 19) / 20; // round up to whole seconds
            // For 1250 ticks, sec is (1250+19)/20 = 63 and shows as 1:03. A single tick still
            // shows 0:01.
            String text = String.format("%d:%02d", sec / 60, sec % 60);
            Component line = f_97732_.isAirdrop()
                    ? Component.m_237110_("gui.cts.until_despawn", text)
                    : Component.m_237110_("gui.cts.until_update", text);
            float scale = 0.8F;
            PoseStack pose = gfx.m_280168_();
            pose.m_85836_();
            // The width is multiplied by the scale before it is subtracted, because drawing
            // happens after the 0.8 scale, and this lands the right edge 7 pixels in from
            // f_97726_.
            pose.m_252880_(f_97726_ - 7.0F - f_96547_.m_92852_(line) * scale, f_97729_, 0.0F);
            pose.m_85841_(scale, scale, 1.0F);
            gfx.m_280614_(f_96547_, line, 0, 0, 0x404040, false);
            pose.m_85849_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        m_280072_(gfx, mouseX, mouseY);
    }
}
