package cts.yblk.cts.client;

import com.mojang.blaze3d.platform.InputConstants;

import cts.yblk.cts.client.ui.CtsTheme;
import cts.yblk.cts.client.ui.ThemeRenderer;
import cts.yblk.cts.client.ui.ThemedEditBox;
import cts.yblk.cts.menu.HarvestTreeConfigMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.UpdateHarvestTreePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Config panel for the harvest tree: a single respawn-interval field. Closing pushes
 * the value to the server via {@link UpdateHarvestTreePacket} (guarded so close +
 * teardown don't double-send).
 */
public class HarvestTreeConfigScreen extends AbstractContainerScreen<HarvestTreeConfigMenu> {

    private EditBox respawnBox;
    /** Guards so close + teardown can't both push the settings packet. */
    private boolean sentOnClose;

    public HarvestTreeConfigScreen(HarvestTreeConfigMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 90;
        this.f_97729_ = 8;
        // No player inventory row — move its label out of view.
        this.f_97731_ = 1000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Reset per m_7856_ run, so the once-only send is not stuck from an earlier run.
        this.sentOnClose = false;

        this.respawnBox = new ThemedEditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 40, 60, 16,
                Component.m_237115_("gui.cts.respawn"));
        this.respawnBox.m_94199_(8);
        // Prefilled with the tree's stored seconds, so closing without edits resends the same
        // value.
        this.respawnBox.m_94144_(Integer.toString(this.f_97732_.getTree().getRespawnSeconds()));
        // Digits only, at most 8, so the largest value is 99,999,999. That fits an int and can
        // never be negative.
        this.respawnBox.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        this.m_142416_(this.respawnBox);
    }

    // Swallow the inventory key while a text box is focused so typing doesn't close the screen.
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.m_7222_() instanceof EditBox && this.f_96541_ != null
                && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode))) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** Keyboard close path. */
    @Override
    public void m_7379_() {
        sendSettingsOnce();
        super.m_7379_();
    }

    /** Any other exit while the screen is up also applies. */
    @Override
    public void m_7861_() {
        sendSettingsOnce();
        super.m_7861_();
    }

    private void sendSettingsOnce() {
        // Both exit paths call this; only the first call sends.
        if (this.sentOnClose) return;
        this.sentOnClose = true;
        sendSettings();
    }

    private void sendSettings() {
        // The widget is null if init never ran.
        if (this.respawnBox == null) return;
        // A blank box sends the tree's stored seconds rather than 0, through the parse fallback.
        ModNetwork.CHANNEL.sendToServer(new UpdateHarvestTreePacket(
                this.f_97732_.getTree().m_58899_(),
                parse(this.respawnBox.m_94155_(), this.f_97732_.getTree().getRespawnSeconds())));
    }

    /**
     * Same rules as EntityPlateScreen.parse: null, blank or non-integer text yields the fallback.
     */
    private static int parse(String s, int fallback) {
        if (s == null || s.isBlank()) return fallback;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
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
        // Drawn in muted ink just right of the box. The box spans x 8..68 and the hint starts at
        // 72.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.cts.respawn_hint_ore"), 72, 44, CtsTheme.current().muted(), false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
