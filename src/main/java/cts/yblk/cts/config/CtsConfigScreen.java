/*
 * Built-in config screen used in place of Cloth Config. It has two toggles for button and refill
 * sounds, plus text boxes for the default respawn seconds and the default airdrop loot table. The
 * toggles write and save at once and relabel themselves, while the boxes are read and saved only
 * when the bottom button runs save(). m_88315_ paints a themed panel, the title and two captions,
 * then calls the superclass version.
 */
package cts.yblk.cts.config;

import cts.yblk.cts.client.ui.CtsTheme;
import cts.yblk.cts.client.ui.ThemeRenderer;
import cts.yblk.cts.client.ui.ThemedButton;
import cts.yblk.cts.client.ui.ThemedEditBox;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class CtsConfigScreen extends Screen {
    private final Screen parent;
    private EditBox respawnBox;
    private EditBox lootTableBox;

    public CtsConfigScreen(Screen parent) {
        super(Component.m_237115_("screen.cts.config"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Every widget is 200 wide starting at cx - 100, so each spans 100 either side of cx; rows
        // sit relative to y = 48, with toggles at 84 and 108 and boxes at 152 and 194.
        int cx = this.f_96543_ / 2;
        int y = 48;

        m_142416_(ThemedButton.create(soundsLabel(), b -> {
                    // Flips the current value, saves it, then rebuilds soundsLabel() so the text
                    // carries the new on or off state.
                    CtsConfig.setButtonSounds(!CtsConfig.buttonSounds());
                    CtsConfig.save();
                    b.m_93666_(soundsLabel());
                })
                .bounds(cx - 100, y + 36, 200, 20).build());
        m_142416_(ThemedButton.create(refillLabel(), b -> {
                    CtsConfig.setRefillSound(!CtsConfig.refillSound());
                    CtsConfig.save();
                    b.m_93666_(refillLabel());
                })
                .bounds(cx - 100, y + 60, 200, 20).build());

        respawnBox = new ThemedEditBox(
                this.f_96547_, cx - 100, y + 104, 200, 16,
                Component.m_237115_("config.cts.loot.defaultRespawnSeconds")
        );
        respawnBox.m_94144_(Integer.toString(CtsConfig.defaultLootRespawnSeconds()));
        respawnBox.m_94199_(8);
        m_142416_(respawnBox);

        lootTableBox = new ThemedEditBox(
                this.f_96547_, cx - 100, y + 146, 200, 16,
                Component.m_237115_("config.cts.airdrop.defaultLootTable")
        );
        lootTableBox.m_94144_(CtsConfig.defaultAirdropLootTable());
        lootTableBox.m_94199_(128);
        m_142416_(lootTableBox);

        // Runs save() and then this class's m_7379_; m_7379_ itself doesn't call save(), so box
        // edits reach the config only through this button.
        m_142416_(ThemedButton.create(CommonComponents.f_130655_, b -> {
                    save();
                    m_7379_();
                })
                .bounds(cx - 100, this.f_96544_ - 32, 200, 20).build());
    }

    /**
     * Built fresh on each call so it reflects buttonSounds() at that moment.
     */
    private static Component soundsLabel() {
        return Component.m_237115_("config.cts.ui.buttonSounds")
                .m_130946_(": ")
                .m_7220_(Component.m_237115_(CtsConfig.buttonSounds() ? "config.cts.ui.on" : "config.cts.ui.off"));
    }

    private static Component refillLabel() {
        return Component.m_237115_("config.cts.ui.refillSound")
                .m_130946_(": ")
                .m_7220_(Component.m_237115_(CtsConfig.refillSound() ? "config.cts.ui.on" : "config.cts.ui.off"));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mx, int my, float pt) {
        this.m_280273_(graphics);
        int cx = this.f_96543_ / 2;

        int px = cx - 120;
        int py = 28;
        int pw = 240;
        // The panel is 240 wide, centered on cx, and runs from 28 down to 12 short of f_96544_.
        int ph = this.f_96544_ - py - 12;
        ThemeRenderer.panel(graphics, px, py, pw, ph);

        CtsTheme theme = CtsTheme.current();
        graphics.m_280653_(this.f_96547_, this.f_96539_, cx, 36, theme.ink());
        // Captions at y 140 and 182 sit 12 above the boxes placed at 152 and 194 in m_7856_.
        graphics.m_280430_(
                this.f_96547_, Component.m_237115_("config.cts.loot.defaultRespawnSeconds"),
                cx - 100, 140, theme.muted()
        );
        graphics.m_280430_(
                this.f_96547_, Component.m_237115_("config.cts.airdrop.defaultLootTable"),
                cx - 100, 182, theme.muted()
        );

        super.m_88315_(graphics, mx, my, pt);
    }

    private void save() {
        try {
            // Trimmed text is parsed: " 900 " stores 900, 50000 is clamped to 36000 by the setter,
            // and non-numeric text leaves the stored value unchanged.
            CtsConfig.setDefaultLootRespawnSeconds(Integer.parseInt(respawnBox.m_94155_().trim()));
        } catch (NumberFormatException ignored) {
            // keep current value
        }
        // Read without a parse step; the setter normalizes it and swaps an empty result for
        // cts:airdrop.
        CtsConfig.setDefaultAirdropLootTable(lootTableBox.m_94155_());
        CtsConfig.save();
    }

    @Override
    public void m_7379_() {
        // Does nothing when f_96541_ is null; otherwise gives it the parent screen captured in the
        // constructor.
        if (this.f_96541_ != null) this.f_96541_.m_91152_(parent);
    }
}
