/*
 * Keeps a filtered, ranked dropdown of ids from the two suppliers beneath an attached EditBox and
 * handles its keys, clicks, scrolling and drawing. Refresh rebuilds the match list from the box
 * text whenever the attached callback fires, reveal or Tab force it, or render sees a new
 * generation number. Selection and scroll offset are shared by the key, mouse and render paths,
 * and updateGhost passes the rest of the highlighted id to the box's m_94167_. Attach must be
 * called before any of this has an effect, since most methods return early while the box is null.
 */
package cts.yblk.cts.client;

import com.mojang.blaze3d.vertex.PoseStack;
import cts.yblk.cts.item.LootTableIndex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.util.Mth;
import org.lwjgl.glfw.GLFW;

/**
 * Dropdown of known loot table ids under a text field, filtered by what is
 * typed. Tab forces it open; picking a row fills the field and closes the list.
 */
public class LootTableSuggestions {

    /**
     * Row height in pixels; the mouse row maths and layout both divide or multiply by it.
     */
    private static final int ROW = 12;
    /**
     * Most rows drawn at once; the offset is clamped so a full page of VISIBLE rows stays in
     * range.
     */
    private static final int VISIBLE = 8;
    private static final int FILL = 0xD0000000;
    private static final int SELECTED = 0xFFFFFF00;
    private static final int PLAIN = 0xFFAAAAAA;

    private EditBox box;
    private final List<String> matches = new ArrayList<>();
    private int selected;
    private int offset;
    private String lastQuery = "";
    /**
     * Starts at -1, so the first render refreshes unless the generation source itself reports -1.
     */
    private int seenGeneration = -1;
    private boolean open;
    // Set by tab or reveal(); lists matches even for an empty query.
    private boolean forced;
    /**
     * Set only while apply writes an id into the box, so a refresh reached during that write
     * returns at once.
     */
    private boolean filling;
    /**
     * Screen rectangle of the list, recomputed by layout before each hit test or draw.
     */
    private int listX;
    private int listY;
    private int listW;
    private int listH;
    private final IntSupplier generationSource;
    private final Supplier<List<String>> idSource;

    public LootTableSuggestions() {
        this(LootTableIndex::generation, LootTableIndex::ids);
    }

    /** Explicit sources for the index generation and the id list. */
    public LootTableSuggestions(IntSupplier generationSource, Supplier<List<String>> idSource) {
        this.generationSource = generationSource;
        this.idSource = idSource;
    }

    public void attach(EditBox box) {
        this.box = box;
        // Every change reported by the box reruns the filter.
        box.m_94151_(value -> refresh());
    }

    /** Opens the list even when the field is empty. */
    public void reveal() {
        this.forced = true;
        refresh();
    }

    /** Closes the list and clears the inline suggestion. */
    public void hide() {
        this.open = false;
        this.forced = false;
        if (this.box != null) this.box.m_94167_(null);
    }

    public void refresh() {
        if (this.filling || this.box == null) return;
        // Recorded before filtering so render can tell when the index moved on.
        this.seenGeneration = this.generationSource.getAsInt();
        String value = this.box.m_94155_();
        String query = value.toLowerCase(Locale.ROOT);
        this.matches.clear();
        // With an empty query and no force the list stays empty, so nothing opens.
        if (this.forced || !query.isEmpty()) {
            for (String id : this.idSource.get()) {
                if (matches(id, query)) this.matches.add(id);
            }
            // Orders by rank, then alphabetically; for query "chest", "chest:x" ranks 0,
            // "minecraft:chests/a" ranks 1 and "minecraft:x_chest" ranks 2.
            this.matches.sort(Comparator.comparingInt((String id) -> rank(id, query)).thenComparing(String::compareTo));
        }
        // Selection and scroll reset only when the text changes, so a refresh caused by a new
        // generation keeps the highlighted row.
        if (!query.equals(this.lastQuery)) {
            this.selected = 0;
            this.offset = 0;
            this.lastQuery = query;
        }
        if (this.selected >= this.matches.size()) this.selected = 0;
        // With 20 matches the offset may run from 0 to 12; with 5 it is pinned at 0.
        int maxOffset = Math.max(this.matches.size() - VISIBLE, 0);
        this.offset = Mth.m_14045_(this.offset, 0, maxOffset);
        // Compares against the raw field text, so a lone match that differs only in case still
        // opens the list.
        boolean exact = this.matches.size() == 1 && this.matches.get(0).equals(value);
        this.open = this.box.m_94213_() && this.box.m_93696_()
                && !this.matches.isEmpty() && !exact
                && (this.forced || !query.isEmpty());
        updateGhost();
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (this.box == null || !this.box.m_94213_() || !this.box.m_93696_()) return false;
        if (this.open && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            hide();
            return true;
        }
        if (this.open && keyCode == GLFW.GLFW_KEY_UP) {
            move(-1);
            return true;
        }
        if (this.open && keyCode == GLFW.GLFW_KEY_DOWN) {
            move(1);
            return true;
        }
        // Tab is consumed whenever the box passes both checks; when closed it forces the list and,
        // if exactly one id matches, fills it at once.
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            if (this.open) apply();
            else {
                this.forced = true;
                refresh();
                if (this.matches.size() == 1) apply();
            }
            return true;
        }
        if (this.open && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            apply();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.open || button != 0) return false;
        layout();
        if (!inside(mouseX, mouseY)) return false;
        // With the list top at y=100, a click at y=130 and offset 3, the row is 30/12=2 plus 3, so
        // index 5.
        int row = (int) ((mouseY - this.listY) / ROW) + this.offset;
        if (row >= 0 && row < this.matches.size()) {
            this.selected = row;
            apply();
        }
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        if (!this.open) return false;
        layout();
        if (!inside(mouseX, mouseY)) return false;
        // Only the sign of delta counts, so each scroll event moves one row; positive delta moves
        // toward the top.
        this.offset = Mth.m_14045_(this.offset - (int) Math.signum(delta), 0, Math.max(this.matches.size() - VISIBLE, 0));
        return true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.box == null || !this.box.m_94213_() || !this.box.m_93696_()) {
            if (this.open) hide();
            return;
        }
        // Refilter when the id index has changed since the last refresh.
        if (this.seenGeneration != this.generationSource.getAsInt()) refresh();
        if (!this.open || this.matches.isEmpty()) return;
        layout();
        // Hovering moves the highlight, so a later Enter or Tab applies the hovered row.
        if (inside(mouseX, mouseY)) {
            int row = (mouseY - this.listY) / ROW + this.offset;
            if (row >= this.offset && row < this.matches.size() && row < this.offset + VISIBLE
                    && row != this.selected) {
                this.selected = row;
                updateGhost();
            }
        }
        Font font = Minecraft.m_91087_().f_91062_;
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // Pushes the rows 400 along z; m_85836_ and m_85849_ bracket this so the shift applies
        // only to these rows.
        pose.m_252880_(0, 0, 400);
        int rows = Math.min(this.matches.size() - this.offset, VISIBLE);
        for (int i = 0; i < rows; i++) {
            int index = this.offset + i;
            int y = this.listY + i * ROW;
            graphics.m_280509_(this.listX, y, this.listX + this.listW, y + ROW, FILL);
            graphics.m_280056_(font, this.matches.get(index), this.listX + 2, y + 2,
                    index == this.selected ? SELECTED : PLAIN, false);
        }
        pose.m_85849_();
    }

    private void apply() {
        if (this.matches.isEmpty() || this.box == null) return;
        // Clamping guards a selection left past the end of the current list.
        String id = this.matches.get(Math.min(this.selected, this.matches.size() - 1));
        this.filling = true;
        this.box.m_94144_(id);
        this.filling = false;
        hide();
    }

    private void move(int direction) {
        if (this.matches.isEmpty()) return;
        // Wraps both ways: with 10 matches, moving up from 0 gives (0-1+10)%10 = 9, and the offset
        // then becomes 9-8+1 = 2 so row 9 is visible.
        this.selected = (this.selected + direction + this.matches.size()) % this.matches.size();
        if (this.selected < this.offset) this.offset = this.selected;
        else if (this.selected >= this.offset + VISIBLE) this.offset = this.selected - VISIBLE + 1;
        updateGhost();
    }

    /** Inline tail of the highlighted match, when it extends the typed prefix. */
    private void updateGhost() {
        if (this.box == null) return;
        if (!this.box.m_93696_() || this.matches.isEmpty()) {
            this.box.m_94167_(null);
            return;
        }
        String chosen = this.matches.get(Math.min(this.selected, this.matches.size() - 1));
        String value = this.box.m_94155_();
        // The prefix test ignores case, and the tail passed on starts right after the typed
        // length.
        if (!value.isEmpty() && chosen.regionMatches(true, 0, value, 0, value.length())) {
            this.box.m_94167_(chosen.substring(value.length()));
        } else {
            this.box.m_94167_(null);
        }
    }

    private void layout() {
        Font font = Minecraft.m_91087_().f_91062_;
        // Width starts at the box width and grows to fit the widest visible id plus 6 pixels of
        // padding.
        this.listW = this.box.m_5711_();
        int rows = Math.min(this.matches.size(), VISIBLE);
        for (int i = 0; i < rows; i++) {
            this.listW = Math.max(this.listW, font.m_92895_(this.matches.get(this.offset + i)) + 6);
        }
        this.listH = rows * ROW;
        this.listX = this.box.m_252754_();
        this.listY = this.box.m_252907_() + this.box.m_93694_() + 1;
        int screenHeight = Minecraft.m_91087_().m_91268_().m_85446_();
        // When the list would come within 4 pixels of the screen bottom, it is placed above the
        // box instead, but never above y=2.
        if (this.listY + this.listH > screenHeight - 4) {
            this.listY = Math.max(2, this.box.m_252907_() - this.listH - 1);
        }
    }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= this.listX && mouseY >= this.listY
                && mouseX < this.listX + this.listW && mouseY < this.listY + this.listH;
    }

    private static boolean matches(String id, String query) {
        // An empty query matches every id, which is what lets a forced list show the whole index.
        if (query.isEmpty()) return true;
        String lower = id.toLowerCase(Locale.ROOT);
        int colon = lower.indexOf(':');
        String path = colon >= 0 ? lower.substring(colon + 1) : lower;
        return lower.contains(query) || path.contains(query);
    }

    private static int rank(String id, String query) {
        if (query.isEmpty()) return 2;
        String lower = id.toLowerCase(Locale.ROOT);
        if (lower.startsWith(query)) return 0;
        int colon = lower.indexOf(':');
        String path = colon >= 0 ? lower.substring(colon + 1) : lower;
        return path.startsWith(query) ? 1 : 2;
    }
}
