// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Draws nothing, but records every piece of text drawn (with its position and colour) and every item drawn,
 * so the host console can print what a screen or the HUD shows: see {@link #drawn()} and {@link #lines()}.
 */
public class GuiGraphics {
    /** One recorded draw: text at (x, y) in GUI pixels; items are recorded as "[item id xcount]". */
    public record Drawn(int x, int y, String text, int color) {}

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Host: everything drawn through this object, in order. */
    public List<Drawn> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    /** Host: the text drawn, one string per draw call, in order. */
    public List<String> lines() {
        List<String> out = new ArrayList<>();
        for (Drawn d : drawn) out.add(d.text());
        return out;
    }

    private void record(int x, int y, String text, int color) {
        if (text != null && !text.isEmpty()) {
            drawn.add(new Drawn(x, y, text, color));
        }
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    // ---- text ----

    /** drawString(Font, String, x, y, color, shadow) */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record(x, y, text, color);
        return x + font.m_92895_(text);
    }

    /** drawString(Font, Component, x, y, color) */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        String s = text == null ? "" : text.getString();
        return m_280056_(font, s, x, y, color, shadow);
    }

    /** drawCenteredString(Font, String, centerX, y, color) */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** drawCenteredString(Font, Component, centerX, y, color) */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280614_(font, text, centerX - font.m_92852_(text) / 2, y, color, true);
    }

    /** drawWordWrap(Font, text, x, y, width, color) */
    public void m_280554_(Font font, net.minecraft.network.chat.FormattedText text, int x, int y, int width, int color) {
        int line = 0;
        for (String s : font.wrap(text == null ? "" : text.getString(), width)) {
            record(x, y + line * font.f_92710_, s, color);
            line++;
        }
    }

    // ---- tooltips ----

    /** renderComponentTooltip(Font, List of Component, x, y) */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            record(x, y + i * 10, "tooltip: " + lines.get(i).getString(), 0xFFFFFF);
        }
    }

    /** renderTooltip(Font, ItemStack, x, y): the stack's tooltip lines. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        if (stack != null && !stack.m_41619_()) {
            m_280666_(font, net.minecraft.client.gui.screens.Screen.m_280152_(minecraft, stack), x, y);
        }
    }

    // ---- items ----

    /** renderItem(ItemStack, x, y) */
    public void m_280480_(ItemStack stack, int x, int y) {
        recordItem(stack, x, y);
    }

    /** renderItemDecorations(Font, ItemStack, x, y): count and durability bar; nothing to record. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {}

    private void recordItem(ItemStack stack, int x, int y) {
        if (stack != null && !stack.m_41619_()) {
            record(x, y, "[" + net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())
                    + (stack.m_41613_() > 1 ? " x" + stack.m_41613_() : "") + "]", 0);
        }
    }

    // ---- shapes and textures: no-ops ----

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    /** blit(texture, x, y, u, v, w, h) */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}

    /** blit(texture, x, y, w, h, u, v, regionW, regionH, texW, texH) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {}

}
