package cts.yblk.cts.client.ui;

import cts.yblk.cts.config.CtsConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A button painted with the CTS theme instead of the vanilla widget sprite. Danger buttons
 * (delete, confirm delete) get the theme's danger fill. The click sound follows the
 * ui.buttonSounds setting.
 */
@OnlyIn(Dist.CLIENT)
public class ThemedButton extends Button {
    private final boolean danger;

    protected ThemedButton(int x, int y, int width, int height, Component message, OnPress onPress, boolean danger) {
        super(x, y, width, height, message, onPress, f_252438_);
        this.danger = danger;
    }

    /**
     * Starts a button the way Button.builder does; finish it with bounds(...) and build().
     */
    public static Builder create(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        CtsTheme theme = CtsTheme.current();
        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        int h = m_93694_();
        ThemeRenderer.button(g, x, y, w, h, m_198029_(), false, f_93623_);
        // The danger fill goes inside the bevel, so the edges stay those of a normal button.
        if (danger && f_93623_) {
            g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, theme.danger());
        }
        int color = !f_93623_ ? theme.muted() : danger ? 0xFFFFFFFF : theme.buttonText();
        Font font = Minecraft.m_91087_().f_91062_;
        Component message = m_6035_();
        // Centred without a shadow; the label sits on the vertical middle of the 8 px font.
        g.m_280614_(font, message, x + (w - font.m_92852_(message)) / 2, y + (h - 8) / 2, color, false);
    }

    @Override
    public void m_7435_(SoundManager sounds) {
        // Silent when ui.buttonSounds is off.
        if (CtsConfig.buttonSounds()) {
            super.m_7435_(sounds);
        }
    }

    /**
     * Collects the bounds and the danger flag; build() makes the button.
     */
    @OnlyIn(Dist.CLIENT)
    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        // Vanilla's default button size.
        private int width = 150;
        private int height = 20;
        private boolean danger;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder danger() {
            this.danger = true;
            return this;
        }

        public ThemedButton build() {
            return new ThemedButton(x, y, width, height, message, onPress, danger);
        }
    }
}
