package cts.yblk.cts.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Center-screen progress HUD: a ring of eight solid dots with the highlight sliding around it, an
 * optional title and subtitle line and a {@code 0.0} seconds countdown underneath. Built from
 * single-pixel rectangle fills (a five×five dot stamp per dot).
 */
public final class ActionProgressHud {
    private static final int SPINNER_DOTS = 8;
    /** Dot centres around the spinner centre, every {@code 45°}. */
    private static final int[][] DOT_OFFSETS = {
            {0, -14}, {10, -10}, {14, 0}, {10, 10}, {0, 14}, {-10, 10}, {-14, 0}, {-10, -10}
    };
    private static final int DOT_SIZE = 5;
    /** A five-px dot with trimmed corners, so it reads rounder than a square. */
    private static final boolean[][] DOT_STAMP = {
            {false, true, true, true, false},
            {true, true, true, true, true},
            {true, true, true, true, true},
            {true, true, true, true, true},
            {false, true, true, true, false}
    };
    private static final float SPINNER_STEP_TICKS = 1.75F;
    private static final int LABEL_GAP = 6;

    private ActionProgressHud() {
    }

    /**
     * Draws the spinner, up to two optional text lines and the countdown, centred on the scaled
     * GUI window; null title or subtitle skips that line without leaving a gap.
     */
    public static void render(GuiGraphics graphics, Component title, Component subtitle, int ticks,
            int duration, float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        int centerX = minecraft.m_91268_().m_85445_() / 2;
        int centerY = minecraft.m_91268_().m_85446_() / 2;
        // Ticks to seconds at 20 ticks per second, never below zero: duration 100, ticks 30 gives
        // 3.5.
        float remaining = Math.max(0.0F, (duration - ticks) / 20.0F);

        drawSpinner(graphics, centerX, centerY, ticks + partialTick);

        // Text starts just below the lowest dot: 14 px offset plus half a dot (2) plus the gap, so
        // 22 px under the centre.
        int textY = centerY + 14 + DOT_SIZE / 2 + LABEL_GAP;
        if (title != null) {
            graphics.m_280653_(minecraft.f_91062_, title, centerX, textY, 0xFFFFFF);
            textY += minecraft.f_91062_.f_92710_ + 2;
        }
        if (subtitle != null) {
            graphics.m_280653_(minecraft.f_91062_, subtitle, centerX, textY, 0xFFFFFF);
            textY += minecraft.f_91062_.f_92710_ + 2;
        }
        graphics.m_280137_(minecraft.f_91062_, String.format("%.1f", remaining), centerX, textY, 0xFFFFFF);
    }

    private static void drawSpinner(GuiGraphics graphics, int centerX, int centerY, float spinTicks) {
        // Head position in dot steps, advancing one dot every 1.75 ticks, so a full lap of eight
        // dots takes 14 ticks.
        float head = spinTicks / SPINNER_STEP_TICKS;
        RenderSystem.enableBlend();
        int half = DOT_SIZE / 2;
        for (int index = 0; index < SPINNER_DOTS; index++) {
            // How far this dot trails the head of the sliding spark, in dot steps.
            float behind = (head - index) % SPINNER_DOTS;
            if (behind < 0.0F) {
                behind += SPINNER_DOTS;
            }
            // 1 for the head dot, falling linearly to 1/8 for the dot just ahead of it.
            float lit = 1.0F - behind / SPINNER_DOTS;
            // Alpha runs from a floor of 36 up to 255; the head dot gets 255, a dot four steps
            // behind gets 36 + 0.5 × 219, about 146.
            int alpha = Mth.m_14045_(Math.round(36.0F + lit * 219.0F), 36, 255);
            // Alpha sits in the top byte, so blending must be on for the fade to show.
            int color = (alpha << 24) | 0xFFFFFF;
            int[] offset = DOT_OFFSETS[index];
            // Subtracting half a dot centres the five-pixel stamp on the offset point.
            blitDot(graphics, centerX + offset[0] - half, centerY + offset[1] - half, color);
        }
    }

    /** Fills the stamp's set cells one pixel at a time, with the stamp's top-left corner at x, y. */
    private static void blitDot(GuiGraphics graphics, int x, int y, int color) {
        for (int row = 0; row < DOT_SIZE; row++) {
            for (int col = 0; col < DOT_SIZE; col++) {
                if (DOT_STAMP[row][col]) {
                    graphics.m_280509_(x + col, y + row, x + col + 1, y + row + 1, color);
                }
            }
        }
    }
}
