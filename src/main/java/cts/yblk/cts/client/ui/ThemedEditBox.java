package cts.yblk.cts.client.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * An edit box drawn as a CTS theme field: a search-field frame while editable, a plain inset
 * when disabled, with the theme's ink and muted colours for the text.
 */
@OnlyIn(Dist.CLIENT)
public class ThemedEditBox extends EditBox {

    public ThemedEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        // The vanilla border is turned off; the theme frame below replaces it.
        m_94182_(false);
        CtsTheme theme = CtsTheme.current();
        m_94202_(theme.ink());
        m_94205_(theme.muted());
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        int w = m_5711_();
        int h = m_93694_();
        if (f_93623_) {
            ThemeRenderer.searchField(g, x, y, w, h, m_93696_());
        } else {
            ThemeRenderer.inset(g, x, y, w, h);
        }
        // Without the border the text would sit on the top-left corner, so it is moved to where
        // a bordered box puts it: 4 px in and centred on the 8 px font.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(4.0F, (h - 8) / 2.0F, 0.0F);
        super.m_87963_(g, mouseX, mouseY, partialTick);
        g.m_280168_().m_85849_();
    }
}
