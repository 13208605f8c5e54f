// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field: value, cursor, max length, filter, responder, typing while focused. */
public class EditBox extends AbstractWidget implements Renderable {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;
    @Nullable
    private String suggestion;
    @Nullable
    private Component hint;
    @Nullable
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this(font, x, y, width, height, null, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, @Nullable EditBox previous, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (previous != null) m_94144_(previous.m_94155_());
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) { this.filter = filter; }

    /** tick (cursor blink) */
    public void m_94120_() {}

    /** setValue: kept only when the filter accepts it; cut to the max length; tells the responder. */
    public void m_94144_(String text) {
        if (filter.test(text)) {
            this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            this.cursorPos = value.length();
            onValueChange(value);
        }
    }

    /** getValue */
    public String m_94155_() { return value; }

    /** insertText at the cursor */
    public void m_94164_(String text) {
        String clean = filterText(text);
        int room = maxLength - value.length();
        if (clean.length() > room) clean = clean.substring(0, Math.max(0, room));
        String next = value.substring(0, cursorPos) + clean + value.substring(cursorPos);
        if (filter.test(next)) {
            this.value = next;
            this.cursorPos += clean.length();
            onValueChange(value);
        }
    }

    private void deleteChars(int count) {
        if (value.isEmpty()) return;
        int from = Math.min(cursorPos, cursorPos + count);
        int to = Math.max(cursorPos, cursorPos + count);
        from = Math.max(0, from);
        to = Math.min(value.length(), to);
        if (from == to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (filter.test(next)) {
            this.value = next;
            this.cursorPos = from;
            onValueChange(value);
        }
    }

    private void onValueChange(String text) {
        if (responder != null) responder.accept(text);
    }

    private static String filterText(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedChar(c)) sb.append(c);
        }
        return sb.toString();
    }

    private static boolean isAllowedChar(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }

    /** moveCursorTo */
    public void m_94192_(int pos) { this.cursorPos = Math.max(0, Math.min(value.length(), pos)); }

    /** moveCursorToStart */
    public void m_94198_() { m_94192_(0); }

    /** moveCursorToEnd */
    public void m_94201_() { m_94192_(value.length()); }

    /** setMaxLength */
    public void m_94199_(int length) {
        this.maxLength = length;
        if (value.length() > length) {
            this.value = value.substring(0, length);
            onValueChange(value);
        }
        this.cursorPos = Math.min(cursorPos, value.length());
    }

    /** setBordered */
    public void m_94182_(boolean bordered) { this.bordered = bordered; }

    /** setTextColor */
    public void m_94202_(int color) { this.textColor = color; }

    /** setTextColorUneditable */
    public void m_94205_(int color) { this.textColorUneditable = color; }

    /** isVisible */
    public boolean m_94213_() { return f_93624_; }

    /** setSuggestion: grey text after the value. */
    public void m_94167_(@Nullable String suggestion) { this.suggestion = suggestion; }

    /** playDownSound: an edit box makes no click sound. */
    @Override
    public void m_7435_(net.minecraft.client.sounds.SoundManager soundManager) {}

    /** canConsumeInput */
    public boolean m_94204_() {
        return f_93624_ && m_93696_() && isEditable;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!m_94204_()) return false;
        if (isAllowedChar(codePoint)) {
            m_94164_(Character.toString(codePoint));
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_94204_()) return false;
        // Only these six keys act. The game also handles shift selection, control word moves and
        // word deletes, and the select-all, copy, cut and paste shortcuts, all of which return
        // false here.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> { deleteChars(-1); return true; }
            case GLFW.GLFW_KEY_DELETE -> { deleteChars(1); return true; }
            case GLFW.GLFW_KEY_LEFT -> { m_94192_(cursorPos - 1); return true; }
            case GLFW.GLFW_KEY_RIGHT -> { m_94192_(cursorPos + 1); return true; }
            case GLFW.GLFW_KEY_HOME -> { m_94198_(); return true; }
            case GLFW.GLFW_KEY_END -> { m_94201_(); return true; }
            default -> { return false; }
        }
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Any click puts the cursor at the end of the text, whereas the game puts it at the
        // character under the mouse.
        m_94192_(value.length());
    }

    @Override
    public void m_93692_(boolean focused) {
        if (canLoseFocus || focused) super.m_93692_(focused);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the text, the hint and the suggestion are drawn, with no border, background, cursor
        // or selection, and long text does not scroll, unlike the game. The hint has no setter in
        // this stub, so it is never drawn.
        if (!f_93624_) return;
        int x = m_252754_() + (bordered ? 4 : 0);
        int y = m_252907_() + (bordered ? (f_93619_ - 8) / 2 : 0);
        int color = isEditable ? textColor : textColorUneditable;
        int end = graphics.m_280056_(font, value, x, y, color, true);
        if (value.isEmpty() && hint != null) {
            graphics.m_280614_(font, hint, x, y, color, true);
        }
        if (suggestion != null && !suggestion.isEmpty()) {
            graphics.m_280056_(font, suggestion, end - 1, y, 0x808080, true);
        }
    }
}
