/*
 * Container screen for editing a barricade's respawn time in seconds through a text box that takes
 * digits only. On init the box is filled from the menu's barricade. When the screen closes,
 * through m_7379_ or m_7861_, sendSettingsOnce sends one UpdateBarricadePacket with the barricade
 * position and the parsed value. The sentOnClose flag keeps the two paths from sending twice.
 * Drawing uses the theme panel and the theme's ink and muted colours.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.platform.InputConstants;

import cts.yblk.cts.client.ui.CtsTheme;
import cts.yblk.cts.client.ui.ThemeRenderer;
import cts.yblk.cts.client.ui.ThemedEditBox;
import cts.yblk.cts.menu.BarricadeConfigMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.UpdateBarricadePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BarricadeConfigScreen extends AbstractContainerScreen<BarricadeConfigMenu> {
    private EditBox respawnBox;
    private boolean sentOnClose;

    public BarricadeConfigScreen(BarricadeConfigMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 90;
        this.f_97729_ = 8;
        this.f_97731_ = 1000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The flag is reset on every init so a screen that is set up again can still send once.
        sentOnClose = false;

        this.respawnBox = new ThemedEditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 40, 60, 16, Component.m_237115_("gui.cts.respawn"));
        // The 8-character limit caps the input at 99999999, which fits in an int.
        this.respawnBox.m_94199_(8);
        this.respawnBox.m_94144_(Integer.toString(this.f_97732_.getBarricade().getRespawnSeconds()));
        // An empty string is allowed so the box can be cleared, and parse later turns blank into
        // the current value; signs such as "-5" are rejected.
        this.respawnBox.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        this.m_142416_(this.respawnBox);

    }
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keep the inventory key from closing the screen while typing
        if (this.m_7222_() instanceof EditBox && this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode))) {
            // Returning true consumes the key so super never acts on it; other keys, or any key
            // while no EditBox has focus, fall through.
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // Whichever close path runs first sends the packet, and the other returns early in
        // sendSettingsOnce.
        sendSettingsOnce();
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        sendSettingsOnce();
        super.m_7861_();
    }

    private void sendSettingsOnce() {
        if (sentOnClose) {
            return;
        }
        sentOnClose = true;
        sendSettings();
    }

    private void sendSettings() {
        // The box is null if init has not run, and then nothing is sent.
        if (respawnBox == null) {
            return;
        }

        ModNetwork.CHANNEL.sendToServer(new UpdateBarricadePacket(
                this.f_97732_.getBarricade().m_58899_(),
                parse(respawnBox.m_94155_(), this.f_97732_.getBarricade().getRespawnSeconds())
        ));
    }

    /**
     * Blank or unparsable text yields the fallback, which is the barricade's current seconds, so
     * "" keeps it unchanged and "42" gives 42.
     */
    private static int parse(String s, int fallback) {
        if (s == null || s.isBlank()) {
            return fallback;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        ThemeRenderer.panel(graphics, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, CtsTheme.current().ink(), false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.respawn_label"), 8, 28, CtsTheme.current().ink(), false);
        // The hint at x 72 sits just right of the box, which starts at x 8 and is 60 wide, ending
        // at 68; at y 44 it lines up with the box at 40.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.respawn_hint_seconds"), 72, 44, CtsTheme.current().muted(), false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Called before super so the slots and widgets are drawn over it.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

    }
}
