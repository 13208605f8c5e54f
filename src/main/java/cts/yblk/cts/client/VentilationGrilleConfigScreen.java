/*
 * Shows a small container screen with one numeric field for a grille's respawn seconds, and sends
 * that value to the server in an UpdateVentilationGrillePacket. The field starts with the grille's
 * current value and accepts only digits, up to 8 characters. Both close overrides go through
 * sendSettingsOnce, so at most one packet goes out per setup of the screen. Blank or unparseable
 * text sends the grille's current value back unchanged.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.platform.InputConstants;

import cts.yblk.cts.menu.VentilationGrilleConfigMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.UpdateVentilationGrillePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** The grille's config screen: a single respawn-seconds field, sent to the server once
 * when the screen closes. */
public class VentilationGrilleConfigScreen extends AbstractContainerScreen<VentilationGrilleConfigMenu> {
    private EditBox respawnBox;
    private boolean sentOnClose;

    public VentilationGrilleConfigScreen(VentilationGrilleConfigMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is 176 by 90; the background fill uses these values as its width and height.
        this.f_97726_ = 176;
        this.f_97727_ = 90;
        this.f_97729_ = 8;
        this.f_97731_ = 1000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Re-arms the one-time send each time the widgets are rebuilt; the box is also recreated
        // from the grille's stored value here.
        sentOnClose = false;
        respawnBox = new EditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 40, 60, 16,
                Component.m_237115_("gui.cts.respawn"));
        // Eight digits at most is 99,999,999, well below the int maximum of 2,147,483,647, so the
        // parseInt call in parse cannot overflow on filtered input.
        respawnBox.m_94199_(8);
        respawnBox.m_94144_(Integer.toString(f_97732_.getGrille().getRespawnSeconds()));
        // The filter allows an empty string so the field can be cleared; parse then falls back to
        // the current seconds.
        respawnBox.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        m_142416_(respawnBox);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // While the field is focused, the inventory key must not close the screen.
        if (m_7222_() instanceof EditBox && this.f_96541_ != null
                && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode))) {
            // Returning true consumes the inventory key so the superclass never sees it and never
            // closes the screen while the user is typing.
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // This override and the one below can both run on one close, and sendSettingsOnce keeps
        // that to a single packet.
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
        // With no box built yet there is no input to send.
        if (respawnBox == null) return;
        ModNetwork.CHANNEL.sendToServer(new UpdateVentilationGrillePacket(f_97732_.getGrille().m_58899_(),
                parse(respawnBox.m_94155_(), f_97732_.getGrille().getRespawnSeconds())));
    }

    private static int parse(String raw, int fallback) {
        // Null or blank input, for example a cleared field, sends the grille's current respawn
        // seconds.
        if (raw == null || raw.isBlank()) return fallback;
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // A near-opaque dark panel, followed by a 1-pixel grey strip along its top edge.
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xF0101010);
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + 1, 0xFF6E6E6E);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0xFFFFFF, false);
        // The label sits at y 28 above the box at y 40; the hint at x 72 is just right of the box,
        // which ends at x 68 (8 + 60).
        g.m_280614_(f_96547_, Component.m_237115_("gui.cts.respawn_label"), 8, 28, 0xC6C6C6, false);
        g.m_280614_(f_96547_, Component.m_237115_("gui.cts.respawn_hint_seconds"), 72, 44, 0x808080, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // The backdrop has to be drawn before super, which draws the panel and widgets on top of
        // it.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partial);
    }
}
