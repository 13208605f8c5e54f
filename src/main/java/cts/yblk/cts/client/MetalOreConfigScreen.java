/*
 * Edits a metal ore's respawn time on the client through a single digits-only field, prefilled
 * from the ore on every build. The value is sent as UpdateMetalOrePacket once, from whichever of
 * m_7379_ or m_7861_ runs first after a build; blank or unparseable text falls back to the ore's
 * current value. Drawing uses the themed panel and the colours of the current theme.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.platform.InputConstants;

import cts.yblk.cts.client.ui.CtsTheme;
import cts.yblk.cts.client.ui.ThemeRenderer;
import cts.yblk.cts.client.ui.ThemedEditBox;
import cts.yblk.cts.menu.MetalOreConfigMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.UpdateMetalOrePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MetalOreConfigScreen extends AbstractContainerScreen<MetalOreConfigMenu> {
    private EditBox respawnBox;
    /**
     * Cleared in m_7856_ and set by sendSettingsOnce, which allows one packet per build.
     */
    private boolean sentOnClose;

    public MetalOreConfigScreen(MetalOreConfigMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 90;
        this.f_97729_ = 8;
        // The inventory label is placed 1000 pixels down, out of view.
        this.f_97731_ = 1000; // off-screen: no player inventory in this GUI
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.sentOnClose = false;
        respawnBox = new ThemedEditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 40, 60, 16,
                Component.m_237115_("gui.cts.respawn"));
        respawnBox.m_94199_(8);
        // Every build, rebuilds included, refills the field from the ore, so text that was typed
        // but not yet sent is replaced.
        respawnBox.m_94144_(Integer.toString(this.f_97732_.getOre().getRespawnSeconds()));
        // Only empty or all-digit text is accepted, and parse handles the blank case.
        respawnBox.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        this.m_142416_(respawnBox);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // While the focused widget is an EditBox, a key matching the f_92092_ mapping is swallowed
        // instead of reaching the inherited handler.
        if (this.m_7222_() instanceof EditBox && this.f_96541_ != null
                && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(
                InputConstants.m_84827_(keyCode, scanCode))) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        sendSettingsOnce();
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        sendSettingsOnce();
        super.m_7861_();
    }

    private void sendSettingsOnce() {
        if (sentOnClose) return;
        sentOnClose = true;
        sendSettings();
    }

    private void sendSettings() {
        // Nothing is sent if the screen goes away before its first build.
        if (respawnBox == null) return;
        ModNetwork.CHANNEL.sendToServer(new UpdateMetalOrePacket(this.f_97732_.getOre().m_58899_(),
                parse(respawnBox.m_94155_(), this.f_97732_.getOre().getRespawnSeconds())));
    }

    /**
     * "" or null return the fallback, "45" returns 45, and "99999999999" overflows int and also
     * returns the fallback.
     */
    private static int parse(String raw, int fallback) {
        if (raw == null || raw.isBlank()) return fallback;
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The themed panel covers the whole area, and no texture is involved.
        ThemeRenderer.panel(graphics, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_,
                CtsTheme.current().ink(), false);
        // The label sits above the field, and the hint is drawn in the muted colour to the right
        // of the 60-pixel-wide field.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.respawn_label"),
                8, 28, CtsTheme.current().ink(), false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.respawn_hint_ore"),
                72, 44, CtsTheme.current().muted(), false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ comes before the inherited rendering so the panel and field are drawn on top
        // of it.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
