/*
 * Static painting helpers for CTS screens. Each widget method reads CtsTheme.current() at call
 * time and draws its piece as a stack of solid fills spanning (x, y) to (x + w, y + h). The base
 * fill goes first and the one-pixel edges after it, so the edges overwrite the base along the
 * border. panel and slot instead copy regions of the vanilla generic_54 chest texture. Depth comes
 * from the bevel colours: raised pieces get light top and left edges with dark bottom and right
 * edges, while insets and pressed buttons swap them.
 */
package cts.yblk.cts.client.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws the CTS GUI chrome. Panels and slots come from the vanilla chest
 * texture; insets, rows, scrollbars, tabs, fields, tooltips and buttons are
 * flat fills in the current theme's colours.
 */
@OnlyIn(Dist.CLIENT)
public final class ThemeRenderer {
    /** Size in pixels of a theme sheet texture. */
    public static final int SHEET = 64;

    private static final int PANEL_U = 0;
    private static final int PANEL_V = 0;
    private static final int PANEL_SIZE = 16;
    private static final int PANEL_BORDER = 4;

    /** Vanilla large chest container texture. */
    private static final ResourceLocation CHEST =
            new ResourceLocation("textures/gui/container/generic_54.png");

    private ThemeRenderer() {}

    /** Stretches a 176x12 strip of the chest texture, starting at row 4, over the panel area. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // A zero or negative size draws nothing rather than making a degenerate blit.
        if (w <= 0 || h <= 0) return;
        g.m_280411_(CHEST, x, y, w, h, 0.0F, 4.0F, 176, 12, 256, 256);
    }

    public static void inset(GuiGraphics g, int x, int y, int w, int h) {
        CtsTheme theme = CtsTheme.current();
        // Dark top and left edges over light bottom and right ones make the area look sunken. The
        // corner pixels (x, y + h - 1) and (x + w - 1, y) end up light because the light edges are
        // drawn last.
        g.m_280509_(x, y, x + w, y + h, theme.inset());
        g.m_280509_(x, y, x + w, y + 1, theme.bevelDark());
        g.m_280509_(x, y, x + 1, y + h, theme.bevelDark());
        g.m_280509_(x, y + h - 1, x + w, y + h, theme.bevelLight());
        g.m_280509_(x + w - 1, y, x + w, y + h, theme.bevelLight());
    }

    /** Single inventory slot face at x,y (18x18 cell). */
    public static void slot(GuiGraphics g, int x, int y) {
        // Drawn and source sizes are both 18, so the cell at (7, 17) is copied without stretching.
        g.m_280411_(CHEST, x, y, 18, 18, 7, 17, 18, 18, 256, 256);
    }

    public static void listRow(GuiGraphics g, int x, int y, int w, int h, boolean selected) {
        CtsTheme theme = CtsTheme.current();
        // Masking with 0xFFFFFF clears the alpha byte, so the unselected fill is fully
        // transparent. For example, VANILLA's 0xFFC6C6C6 becomes 0x00C6C6C6. The value is zero
        // only when panel's RGB is black.
        int fill = selected ? theme.rowSelected() : (theme.panel() & 0xFFFFFF);
        if (!selected && theme != CtsTheme.DARK) {
            // Unselected rows outside the dark theme are only filled when the fill is non-zero.
            if (fill != 0) {
                g.m_280509_(x, y, x + w, y + h, fill);
            }
        } else {
            // Selected rows get rowSelected. Unselected DARK rows get 0x00000000, which also has
            // zero alpha.
            g.m_280509_(x, y, x + w, y + h, selected ? theme.rowSelected() : 0x00000000);
        }
        // A one-pixel slotEdge frame marks the selection. For DARK it is the fixed 0xFF3A3A3A
        // instead of DARK's bevel colour.
        if (selected) {
            g.m_280509_(x, y, x + w, y + 1, theme.slotEdge());
            g.m_280509_(x, y + h - 1, x + w, y + h, theme.slotEdge());
            g.m_280509_(x, y, x + 1, y + h, theme.slotEdge());
            g.m_280509_(x + w - 1, y, x + w, y + h, theme.slotEdge());
        }
    }

    public static void scrollbar(GuiGraphics g, int x, int y, int h, int thumbY, int thumbH) {
        CtsTheme theme = CtsTheme.current();
        // The track is always 6 px wide. The thumb sits 1 px in from each side, which leaves it 4
        // px wide.
        g.m_280509_(x, y, x + 6, y + h, theme.inset());
        g.m_280509_(x, y, x + 6, y + 1, theme.bevelDark());
        // The thumb is at least 8 px tall, so it stays visible even when thumbH is tiny or zero.
        int thumbHeight = Math.max(8, thumbH);
        // Clamps the thumb's top into [y, y + h - thumbHeight]. For example, y 10, h 50, height 8
        // and thumbY 70 give min(52, 70) = 52, then max(10, 52) = 52. If h is smaller than
        // thumbHeight, the outer max wins, so the thumb starts at y and runs past the track.
        int clampedY = Math.max(y, Math.min(y + h - thumbHeight, thumbY));
        g.m_280509_(x + 1, clampedY, x + 5, clampedY + thumbHeight, theme.bevelLight());
    }

    public static void tab(GuiGraphics g, int x, int y, int w, int h, boolean selected) {
        CtsTheme theme = CtsTheme.current();
        // A selected tab uses panel and leaves its bottom edge open. An unselected tab uses inset
        // and closes its bottom with bevelDark.
        int fill = selected ? theme.panel() : theme.inset();
        g.m_280509_(x, y, x + w, y + h, fill);
        g.m_280509_(x, y, x + w, y + 1, theme.bevelLight());
        g.m_280509_(x, y, x + 1, y + h, theme.bevelLight());
        g.m_280509_(x + w - 1, y, x + w, y + h, theme.bevelDark());
        if (!selected) {
            g.m_280509_(x, y + h - 1, x + w, y + h, theme.bevelDark());
        }
    }

    public static void searchField(GuiGraphics g, int x, int y, int w, int h, boolean focused) {
        CtsTheme theme = CtsTheme.current();
        // WOOD gets a fixed light fill of 0xFFF4E7C4 instead of its inset colour.
        g.m_280509_(x, y, x + w, y + h, theme == CtsTheme.WOOD ? 0xFFF4E7C4 : theme.inset());
        // Focus shows only on the top and left edges: light when focused, dark otherwise. The
        // bottom and right edges stay dark either way.
        int line = focused ? theme.bevelLight() : theme.bevelDark();
        g.m_280509_(x, y, x + w, y + 1, line);
        g.m_280509_(x, y, x + 1, y + h, line);
        g.m_280509_(x, y + h - 1, x + w, y + h, theme.bevelDark());
        g.m_280509_(x + w - 1, y, x + w, y + h, theme.bevelDark());
    }

    public static void tooltip(GuiGraphics g, int x, int y, int w, int h) {
        CtsTheme theme = CtsTheme.current();
        // Themes other than VANILLA keep panel's RGB and force alpha to 0xF0, so IRON's 0xFF4E555C
        // becomes 0xF04E555C. VANILLA uses the fixed colour 0xF0100010.
        int classicBg = theme == CtsTheme.VANILLA ? 0xF0100010 : (theme.panel() & 0xFFFFFF) | 0xF0000000;
        g.m_280509_(x, y, x + w, y + h, classicBg);
        g.m_280509_(x, y, x + w, y + 1, theme.bevelLight());
        g.m_280509_(x, y + h - 1, x + w, y + h, theme.bevelDark());
        g.m_280509_(x, y, x + 1, y + h, theme.bevelLight());
        g.m_280509_(x + w - 1, y, x + w, y + h, theme.bevelDark());
    }

    public static void button(GuiGraphics g, int x, int y, int w, int h,
                              boolean hovered, boolean pressed, boolean active) {
        CtsTheme theme = CtsTheme.current();
        // Priority is inactive, then pressed, then hovered, then the plain button colour.
        int fill = !active ? theme.buttonDisabled()
                : (pressed ? theme.buttonPressed() : hovered ? theme.buttonHover() : theme.button());
        g.m_280509_(x, y, x + w, y + h, fill);
        // Pressed swaps the two bevel colours so the button looks pushed in.
        int light = pressed ? theme.bevelDark() : theme.bevelLight();
        int dark = pressed ? theme.bevelLight() : theme.bevelDark();
        g.m_280509_(x, y, x + w, y + 1, light);
        g.m_280509_(x, y, x + 1, y + h, light);
        g.m_280509_(x, y + h - 1, x + w, y + h, dark);
        g.m_280509_(x + w - 1, y, x + w, y + h, dark);
    }

    public static void softBackdrop(GuiGraphics g, int x, int y, int w, int h) {
        // Uses translucent black that does not depend on the theme: alpha 0x40 for the body, plus
        // 0x18 lines along the top and bottom drawn over it.
        g.m_280509_(x, y, x + w, y + h, 0x40000000);
        g.m_280509_(x, y, x + w, y + 1, 0x18000000);
        g.m_280509_(x, y + h - 1, x + w, y + h, 0x18000000);
    }

    private static void rivet(GuiGraphics g, int x, int y, int metal, int hole) {
        // Paints a 3x3 metal square, then paints its single centre pixel in the hole colour.
        g.m_280509_(x, y, x + 3, y + 3, metal);
        g.m_280509_(x + 1, y + 1, x + 2, y + 2, hole);
    }

    /** Nine-slice blit: corners at natural size, edges and centre stretched.
     * Falls back to a single stretched blit when the source has no centre or
     * the target area is too small. */
    private static void blitNine(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h,
                                 int u, int v, int srcW, int srcH, int border) {
        // The border is clamped to half of the target's smaller side. For example, w 20, h 6 and
        // border 4 give b = min(4, min(10, 3)) = 3.
        int b = Math.min(border, Math.min(w / 2, h / 2));
        // midU and midV are the size of the source centre, measured with the full border. For
        // example, srcW 16 and border 4 give 8.
        int midU = srcW - border * 2;
        int midV = srcH - border * 2;
        // If either of these is zero or less, no nine-slice is done and the whole source is
        // stretched over the target.
        if (midU <= 0 || midV <= 0 || b <= 0) {
            g.m_280411_(tex, x, y, w, h, u, v, srcW, srcH, SHEET, SHEET);
            return;
        }
        // rx and ry are where the right and bottom bands start on screen; ru and rv are where they
        // start in the source.
        int rx = x + w - b;
        int ry = y + h - b;
        int ru = u + srcW - b;
        int rv = v + srcH - b;
        // The four corners are copied at b by b. Next, the four edge bands are stretched along one
        // axis, and last the centre is stretched along both.
        blit(g, tex, x, y, b, b, u, v, b, b);
        blit(g, tex, rx, y, b, b, ru, v, b, b);
        blit(g, tex, x, ry, b, b, u, rv, b, b);
        blit(g, tex, rx, ry, b, b, ru, rv, b, b);
        blit(g, tex, x + b, y, w - b * 2, b, u + border, v, midU, b);
        blit(g, tex, x + b, ry, w - b * 2, b, u + border, rv, midU, b);
        blit(g, tex, x, y + b, b, h - b * 2, u, v + border, b, midV);
        blit(g, tex, rx, y + b, b, h - b * 2, ru, v + border, b, midV);
        blit(g, tex, x + b, y + b, w - b * 2, h - b * 2, u + border, v + border, midU, midV);
    }

    private static void blit(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h,
                             int u, int v, int uw, int vh) {
        // Skips empty regions. For example, the top, bottom and centre pieces are skipped when w
        // equals 2 * b.
        if (w <= 0 || h <= 0 || uw <= 0 || vh <= 0) return;
        g.m_280411_(tex, x, y, w, h, u, v, uw, vh, SHEET, SHEET);
    }
}
