package cts.yblk.cts.client;

import com.mojang.blaze3d.systems.RenderSystem;

import cts.yblk.cts.blockentity.SpawnChance;
import cts.yblk.cts.client.ui.CtsTheme;
import cts.yblk.cts.client.ui.ThemeRenderer;
import cts.yblk.cts.client.ui.ThemedButton;
import cts.yblk.cts.client.ui.ThemedEditBox;
import cts.yblk.cts.item.TagSlipItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.IntPredicate;
import java.util.function.IntUnaryOperator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemEntryEditor {
	private static final int WIDTH = 160;
	private static final int PICK_COLS = 9;
	private static final int PICK_ROWS = 4;
	private static final int PICK_SLOT = 18;

	public record Result(int slot, int min, int max, int chance, boolean randomDamage, boolean randomEnchant,
			String tag, String pick) {}

	private int left;
	private int top;
	private int height = 104;

	private int slot = -1;
	private boolean damageable;
	private boolean enchantable;
	private boolean tagSlip;
	private boolean randomDamage;
	private boolean randomEnchant;

	private AbstractSliderButton minSlider;
	private AbstractSliderButton maxSlider;
	private AbstractSliderButton chanceSlider;
	private Button durabilityButton;
	private Button enchantButton;
	private Button doneButton;
	private EditBox tagBox;

	private LootTableSuggestions tagSuggestions;

	private final List<ItemStack> pickItems = new ArrayList<>();
	private final Set<String> picked = new HashSet<>();
	private final Set<String> savedPick = new HashSet<>();
	private String savedTag = "";
	private boolean savedAll = true;
	private String shownTag = "";
	private int pickScroll;
	private int pickLeft;
	private int pickTop;
	private int pickCols = PICK_COLS;

	private ItemStack pickHover = ItemStack.f_41583_;

	private Consumer<Result> onSave;
	private AbstractSliderButton dragWidget;

	public boolean isOpen() {
		return slot >= 0;
	}

	public int slot() {
		return slot;
	}

	public void open(int slot, int min, int max, int chance, boolean damageable, boolean randomDamage,
			boolean randomEnchant, boolean tagSlip, String tagId, String pickStored, ItemStack preview,
			Font font, int panelLeft, int panelTop, Consumer<Result> onSave) {
		this.slot = slot;
		this.left = panelLeft;
		this.top = panelTop;
		this.tagSlip = tagSlip;
		this.damageable = damageable && !tagSlip;
		this.enchantable = SpawnChance.canRandomEnchant(preview == null ? ItemStack.f_41583_ : preview);
		this.randomDamage = randomDamage;
		this.randomEnchant = randomEnchant && this.enchantable;
		this.onSave = onSave;
		int y = panelTop + 18;

		if (this.damageable) {
			this.minSlider = null;
			this.maxSlider = null;
			this.durabilityButton = ThemedButton.create(durabilityLabel(), b -> toggleDurability())
					.bounds(panelLeft + 8, y, 144, 18).build();
			y += 22;
		} else {
			this.durabilityButton = null;
			int lo = Math.max(1, Math.min(min, max));
			int hi = Math.max(lo, Math.min(64, Math.max(min, max)));
			this.minSlider = new CountSlider(panelLeft + 8, y, 144, "gui.cts.min", lo);
			y += 22;
			this.maxSlider = new CountSlider(panelLeft + 8, y, 144, "gui.cts.max", hi);
			y += 22;
		}

		if (this.enchantable) {
			this.enchantButton = ThemedButton.create(enchantLabel(), b -> toggleEnchant())
					.bounds(panelLeft + 8, y, 144, 18).build();
			y += 22;
		} else {
			this.enchantButton = null;
		}

		if (tagSlip) {
			this.tagBox = new ThemedEditBox(font, panelLeft + 8, y + 10, 144, 16,
					Component.m_237115_("gui.cts.tag"));
			this.tagBox.m_94199_(128);
			this.tagBox.m_94144_(tagId == null ? "" : tagId);
			this.tagSuggestions = new LootTableSuggestions(() -> 0, TagIndex::ids);
			this.tagSuggestions.attach(this.tagBox);

			this.savedTag = TagSlipItem.sanitize(tagId);
			this.savedAll = pickStored == null || pickStored.isBlank() || "*".equals(pickStored);
			this.savedPick.clear();
			if (!this.savedAll) for (String s : pickStored.split(",")) {
				String id = s.trim();
				if (!id.isEmpty()) this.savedPick.add(id);
			}
			this.shownTag = "\u0000"; // force a rebuild on the first sync
			this.pickItems.clear();
			this.picked.clear();
			this.pickScroll = 0;
			this.tagBox.m_93692_(true);
			this.tagSuggestions.reveal();
			y += 32;
		} else {
			this.tagBox = null;
			this.tagSuggestions = null;
		}

		this.chanceSlider = new ChanceSlider(panelLeft + 8, y, 144, chance);
		y += 22;

		this.doneButton = ThemedButton.create(Component.m_237115_("gui.cts.done"), b -> save())
				.bounds(panelLeft + 8, y, 144, 18).build();
		this.height = y + 26 - panelTop;
	}

	private void toggleDurability() {
		this.randomDamage = !this.randomDamage;
		this.durabilityButton.m_93666_(durabilityLabel());
	}

	private void toggleEnchant() {
		this.randomEnchant = !this.randomEnchant;
		this.enchantButton.m_93666_(enchantLabel());
	}

	private Component durabilityLabel() {
		return Component.m_237115_(this.randomDamage ? "gui.cts.random_durability.on"
				: "gui.cts.random_durability.off");
	}

	private Component enchantLabel() {
		return Component.m_237115_(this.randomEnchant ? "gui.cts.random_enchant.on"
				: "gui.cts.random_enchant.off");
	}

	public void save() {
		if (!isOpen() || this.onSave == null) {
			close();
			return;
		}
		Consumer<Result> cb = this.onSave;
		int min = this.minSlider == null ? 1 : minCount();
		int max = this.maxSlider == null ? 1 : maxCount();
		syncPick();
		String tag = this.tagBox == null ? "" : this.tagBox.m_94155_();
		Result result = new Result(this.slot, min, max, chance(),
				this.randomDamage, this.randomEnchant, tag, pickToken());
		close();
		cb.accept(result);
	}

	public void close() {
		this.slot = -1;
		this.damageable = false;
		this.enchantable = false;
		this.tagSlip = false;
		this.randomDamage = false;
		this.randomEnchant = false;
		this.minSlider = null;
		this.maxSlider = null;
		this.chanceSlider = null;
		this.durabilityButton = null;
		this.enchantButton = null;
		this.doneButton = null;
		if (this.tagSuggestions != null) this.tagSuggestions.hide();
		this.tagBox = null;
		this.tagSuggestions = null;
		this.pickItems.clear();
		this.picked.clear();
		this.savedPick.clear();
		this.shownTag = "";
		this.pickHover = ItemStack.f_41583_;
		this.onSave = null;
		this.dragWidget = null;
	}

	public void render(GuiGraphics gg, Font font, int mouseX, int mouseY) {
		if (!isOpen()) return;

		gg.m_280168_().m_85836_();
		gg.m_280168_().m_252880_(0, 0, 400);
		RenderSystem.disableDepthTest();

		ThemeRenderer.panel(gg, left, top, WIDTH, height);
		gg.m_280614_(font, Component.m_237115_("gui.cts.item_entry"), left + 8, top + 6,
				CtsTheme.current().ink(), false);

		if (this.damageable) {
			this.durabilityButton.m_88315_(gg, mouseX, mouseY, 0);
		} else {
			this.minSlider.m_88315_(gg, mouseX, mouseY, 0);
			this.maxSlider.m_88315_(gg, mouseX, mouseY, 0);
		}
		if (this.enchantButton != null) this.enchantButton.m_88315_(gg, mouseX, mouseY, 0);

		if (this.tagSlip && this.tagBox != null) {
			gg.m_280614_(font, Component.m_237115_("gui.cts.tag"), this.tagBox.m_252754_(),
					this.tagBox.m_252907_() - 10, CtsTheme.current().muted(), false);
			this.tagBox.m_88315_(gg, mouseX, mouseY, 0);
		}

		this.chanceSlider.m_88315_(gg, mouseX, mouseY, 0);
		this.doneButton.m_88315_(gg, mouseX, mouseY, 0);

		RenderSystem.enableDepthTest();
		gg.m_280168_().m_85849_();

		if (this.tagSlip) {
			syncPick();
			renderPick(gg, font, mouseX, mouseY);
		}

		if (this.tagSuggestions != null) this.tagSuggestions.render(gg, mouseX, mouseY);

		if (!this.pickHover.m_41619_()) {
			gg.m_280153_(font, this.pickHover, mouseX, mouseY);
			this.pickHover = ItemStack.f_41583_;
		}
	}

	public static void drawBadge(GuiGraphics gg, Font font, int x, int y, int chance,
			int min, int max, boolean damageable, boolean randomDamage, boolean randomEnchant) {
		gg.m_280168_().m_85836_();
		gg.m_280168_().m_252880_(0, 0, 300);
		gg.m_280168_().m_85841_(0.5F, 0.5F, 1F);

		int chanceColor = chance >= 70 ? 0xFF1B7A32 : (chance >= 30 ? 0xFFC4A035 : 0xFFA33B3B);
		chip(gg, font, x * 2, y * 2, chance + "%", chanceColor, 0xFFFFFFFF);

		// Enchant mark sits directly under the % chip, leaving the bottom
		// corner for the durability or min-max label.
		if (randomEnchant) {
			String mark = Component.m_237115_("gui.cts.enchant_mark").getString();
			chip(gg, font, x * 2, y * 2 + 9, mark, 0xCC202020, 0xFFFFFFFF);
		}

		String tail;
		if (damageable) {
			tail = randomDamage ? Component.m_237115_("gui.cts.random_mark").getString() : "";
		} else {
			tail = (min == max) ? Integer.toString(min) : min + "-" + max;
		}
		if (!tail.isEmpty()) {
			int tw = font.m_92895_(tail) + 3;
			chip(gg, font, (x + 16) * 2 - tw, (y + 12) * 2, tail, 0xCC202020, 0xFFFFFFFF);
		}

		gg.m_280168_().m_85849_();
	}

	private static void chip(GuiGraphics gg, Font font, int x, int y, String text,
			int background, int foreground) {
		int w = font.m_92895_(text) + 3;
		gg.m_280509_(x, y, x + w, y + 9, background);
		gg.m_280056_(font, text, x + 1, y + 1, foreground, false);
	}

	public static void drawEntries(GuiGraphics gg, Font font, int guiLeft, int guiTop,
			List<Slot> slots, int count, IntUnaryOperator chance, IntUnaryOperator min,
			IntUnaryOperator max, IntPredicate filled, IntPredicate damageable,
			IntPredicate randomDamage) {
		drawEntries(gg, font, guiLeft, guiTop, slots, count, chance, min, max, filled,
				damageable, randomDamage, s -> false);
	}

	public static void drawEntries(GuiGraphics gg, Font font, int guiLeft, int guiTop,
			List<Slot> slots, int count, IntUnaryOperator chance, IntUnaryOperator min,
			IntUnaryOperator max, IntPredicate filled, IntPredicate damageable,
			IntPredicate randomDamage, IntPredicate randomEnchant) {
		for (int i = 0; i < count; i++) {
			if (!filled.test(i)) continue;
			Slot s = slots.get(i);
			int x = guiLeft + s.f_40220_;
			int y = guiTop + s.f_40221_;
			int c = chance.applyAsInt(i);

			gg.m_280168_().m_85836_();
			gg.m_280168_().m_252880_(0, 0, 300);
			gg.m_280168_().m_85841_(0.5F, 0.5F, 1F);
			int chanceColor = c >= 70 ? 0xFF1B7A32 : (c >= 30 ? 0xFFC4A035 : 0xFFA33B3B);
			chip(gg, font, x * 2, y * 2, c + "%", chanceColor, 0xFFFFFFFF);

			// Enchant mark under the % chip, mirroring drawBadge.
			if (randomEnchant.test(i)) {
				String mark = Component.m_237115_("gui.cts.enchant_mark").getString();
				chip(gg, font, x * 2, y * 2 + 9, mark, 0xCC202020, 0xFFFFFFFF);
			}

			String tail;
			if (damageable.test(i)) {
				tail = randomDamage.test(i) ? Component.m_237115_("gui.cts.random_mark").getString() : "";
			} else {
				int lo = min.applyAsInt(i);
				int hi = max.applyAsInt(i);
				tail = (lo == hi) ? Integer.toString(lo) : lo + "-" + hi;
			}
			if (!tail.isEmpty()) {
				int tw = font.m_92895_(tail) + 3;
				chip(gg, font, (x + 16) * 2 - tw, (y + 12) * 2, tail, 0xCC202020, 0xFFFFFFFF);
			}
			gg.m_280168_().m_85849_();
		}
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!isOpen() || button != 0) return isOpen();
		if (this.tagSuggestions != null && this.tagSuggestions.mouseClicked(mouseX, mouseY, button)) return true;
		if (pickClicked(mouseX, mouseY)) return true;
		if (this.tagBox != null && this.tagBox.m_5953_(mouseX, mouseY)) {
			this.tagBox.m_93692_(true);
			this.tagBox.m_6375_(mouseX, mouseY, button);
			if (this.tagSuggestions != null) this.tagSuggestions.reveal();
			return true;
		} else if (this.tagBox != null) this.tagBox.m_93692_(false);
		if (this.doneButton.m_6375_(mouseX, mouseY, button)) return true;
		if (this.durabilityButton != null && this.durabilityButton.m_6375_(mouseX, mouseY, button)) return true;
		if (this.enchantButton != null && this.enchantButton.m_6375_(mouseX, mouseY, button)) return true;
		this.dragWidget = null;
		if (this.minSlider != null && this.minSlider.m_6375_(mouseX, mouseY, button)) {
			this.dragWidget = this.minSlider; keepOrder(); return true;
		}
		if (this.maxSlider != null && this.maxSlider.m_6375_(mouseX, mouseY, button)) {
			this.dragWidget = this.maxSlider; keepOrder(); return true;
		}
		if (this.chanceSlider.m_6375_(mouseX, mouseY, button)) {
			this.dragWidget = this.chanceSlider; return true;
		}
		return contains(mouseX, mouseY);
	}

	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (!isOpen() || this.dragWidget == null) return isOpen();
		boolean consumed = this.dragWidget.m_7979_(mouseX, mouseY, button, dragX, dragY);
		keepOrder();
		return consumed;
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if (!isOpen()) return false;
		if (this.dragWidget != null) {
			this.dragWidget.m_6348_(mouseX, mouseY, button);
			this.dragWidget = null;
		}
		return true;
	}

	public boolean keyPressed(int key, int scan, int modifiers) {
		if (!isOpen()) return false;
		if (this.tagSuggestions != null && this.tagSuggestions.keyPressed(key, scan, modifiers)) return true;
		if (this.tagBox != null && this.tagBox.m_93696_() && this.tagBox.m_7933_(key, scan, modifiers)) return true;
		// consume the inventory key while the tag box has focus
		return this.tagBox != null && this.tagBox.m_93696_() && Minecraft.m_91087_().f_91066_.f_92092_.m_90832_(key, scan);
	}

	public boolean charTyped(char codePoint, int modifiers) {
		return isOpen() && this.tagBox != null && this.tagBox.m_93696_() && this.tagBox.m_5534_(codePoint, modifiers);
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scroll) {
		if (!isOpen()) return false;
		if (scrollPick(scroll, mouseX, mouseY)) return true;
		return this.tagSuggestions != null && this.tagSuggestions.mouseScrolled(mouseX, mouseY, scroll);
	}

	public boolean contains(double mouseX, double mouseY) {
		return mouseX >= this.left && mouseX < this.left + WIDTH
				&& mouseY >= this.top && mouseY < this.top + this.height;
	}

	private void syncPick() {
		if (this.tagBox == null) return;
		String id = TagSlipItem.sanitize(this.tagBox.m_94155_());
		if (id.equals(this.shownTag)) return;
		this.shownTag = id;
		this.pickItems.clear();
		this.picked.clear();
		this.pickScroll = 0;
		if (id.isEmpty()) return;

		Set<String> seen = new HashSet<>();
		for (Item item : TagSlipItem.members(id)) {
			String key = BuiltInRegistries.f_257033_.m_7981_(item).toString();
			if (seen.add(key)) this.pickItems.add(new ItemStack(item));
		}
		if (id.equals(this.savedTag) && !this.savedAll) {
			for (ItemStack stack : this.pickItems) {
				String key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
				if (this.savedPick.contains(key)) this.picked.add(key);
			}
		} else {
			for (ItemStack stack : this.pickItems)
				this.picked.add(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
		}
	}

	private String pickToken() {
		if (this.pickItems.isEmpty()) return this.savedAll ? "*" : String.join(",", this.savedPick);
		if (this.picked.size() >= this.pickItems.size()) return "*";
		return String.join(",", this.picked);
	}

	private void layoutPick() {
		int screenW = Minecraft.m_91087_().m_91268_().m_85445_();
		this.pickCols = PICK_COLS;
		int width = 8 + this.pickCols * PICK_SLOT;
		int roomRight = screenW - (this.left + WIDTH + 4);
		int roomLeft = this.left - 4;
		if (roomRight >= width) {
			this.pickLeft = this.left + WIDTH + 4;
		} else if (roomLeft >= width) {
			this.pickLeft = this.left - 4 - width;
		} else {
			int room = Math.max(roomRight, roomLeft);
			this.pickCols = Math.max(4, (room - 8) / PICK_SLOT);
			width = 8 + this.pickCols * PICK_SLOT;
			if (roomRight >= roomLeft) this.pickLeft = this.left + WIDTH + 4;
			else this.pickLeft = Math.max(2, this.left - 4 - width);
		}
		this.pickTop = this.top;
	}

	private int pickWidth() { return 8 + this.pickCols * PICK_SLOT; }

	private int pickHeight() { return 110; }

	private boolean pickOpen() { return this.tagSlip && !this.pickItems.isEmpty(); }

	private boolean pickContains(double mouseX, double mouseY) {
		return pickOpen() && mouseX >= this.pickLeft && mouseX < this.pickLeft + pickWidth()
				&& mouseY >= this.pickTop && mouseY < this.pickTop + pickHeight();
	}

	private void renderPick(GuiGraphics gg, Font font, int mouseX, int mouseY) {
		this.pickHover = ItemStack.f_41583_;
		if (!pickOpen()) return;
		layoutPick();
		int width = pickWidth();
		int height = pickHeight();

		gg.m_280168_().m_85836_();
		gg.m_280168_().m_252880_(0, 0, 420);
		RenderSystem.disableDepthTest();

		gg.m_280509_(this.pickLeft, this.pickTop, this.pickLeft + width, this.pickTop + height, 0xFF161616);
		gg.m_280509_(this.pickLeft, this.pickTop, this.pickLeft + width, this.pickTop + 1, 0xFF6A6A6A);
		gg.m_280509_(this.pickLeft, this.pickTop + height - 1, this.pickLeft + width, this.pickTop + height, 0xFF6A6A6A);
		gg.m_280509_(this.pickLeft, this.pickTop, this.pickLeft + 1, this.pickTop + height, 0xFF6A6A6A);
		gg.m_280509_(this.pickLeft + width - 1, this.pickTop, this.pickLeft + width, this.pickTop + height, 0xFF6A6A6A);

		String count = this.picked.size() + "/" + this.pickItems.size();
		int countWidth = font.m_92895_(count);
		gg.m_280056_(font, count, this.pickLeft + width - 6 - countWidth, this.pickTop + 4, 0xFFFFFF, false);
		gg.m_280056_(font, font.m_92834_(this.shownTag, width - 12 - countWidth),
				this.pickLeft + 4, this.pickTop + 4, 0xA0A0A0, false);

		int start = this.pickScroll * this.pickCols;
		ItemStack hover = ItemStack.f_41583_;
		for (int row = 0; row < PICK_ROWS; row++) {
			for (int col = 0; col < this.pickCols; col++) {
				int index = start + row * this.pickCols + col;
				if (index >= this.pickItems.size()) break;
				int sx = this.pickLeft + 4 + col * PICK_SLOT;
				int sy = this.pickTop + 16 + row * PICK_SLOT;
				ItemStack stack = this.pickItems.get(index);
				String key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
				boolean included = this.picked.contains(key);

				gg.m_280509_(sx, sy, sx + 16, sy + 16, included ? 0xFF3A3A3A : 0xFF1A1A1A);
				RenderSystem.enableDepthTest();
				gg.m_280480_(stack, sx, sy);
				RenderSystem.disableDepthTest();
				if (!included) {
					gg.m_280509_(sx, sy, sx + 16, sy + 16, 0xB0000000);
				} else {
					gg.m_280509_(sx, sy, sx + 16, sy + 1, 0xFFFFFFFF);
					gg.m_280509_(sx, sy + 15, sx + 16, sy + 16, 0xFFFFFFFF);
					gg.m_280509_(sx, sy, sx + 1, sy + 16, 0xFFFFFFFF);
					gg.m_280509_(sx + 15, sy, sx + 16, sy + 16, 0xFFFFFFFF);
				}
				if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) hover = stack;
			}
		}

		int rowsTop = this.pickTop + 16 + PICK_ROWS * PICK_SLOT + 2;
		int buttonWidth = (width - 12) / 2;
		drawPickButton(gg, font, this.pickLeft + 4, rowsTop, buttonWidth,
				Component.m_237115_("gui.cts.tag_all"), mouseX, mouseY);
		drawPickButton(gg, font, this.pickLeft + 8 + buttonWidth, rowsTop, buttonWidth,
				Component.m_237115_("gui.cts.tag_none"), mouseX, mouseY);

		RenderSystem.enableDepthTest();
		gg.m_280168_().m_85849_();
		this.pickHover = hover;
	}

	private void drawPickButton(GuiGraphics gg, Font font, int x, int y, int width, Component label,
			int mouseX, int mouseY) {
		boolean hover = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + 16;
		gg.m_280509_(x, y, x + width, y + 16, hover ? 0xFF4A4A4A : 0xFF2A2A2A);
		gg.m_280653_(font, label, x + width / 2, y + 4, 0xFFFFFF);
	}

	private boolean pickClicked(double mouseX, double mouseY) {
		if (!pickContains(mouseX, mouseY)) return false;
		int rowsTop = this.pickTop + 16 + PICK_ROWS * PICK_SLOT + 2;
		int width = pickWidth();
		int buttonWidth = (width - 12) / 2;
		if (mouseY >= rowsTop && mouseY < rowsTop + 16) {
			if (mouseX >= this.pickLeft + 4 && mouseX < this.pickLeft + 4 + buttonWidth) {
				for (ItemStack stack : this.pickItems)
					this.picked.add(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
			} else if (mouseX >= this.pickLeft + 8 + buttonWidth
					&& mouseX < this.pickLeft + 8 + buttonWidth * 2) {
				this.picked.clear();
			}
			return true;
		}
		int col = (int) ((mouseX - (this.pickLeft + 4)) / PICK_SLOT);
		int row = (int) ((mouseY - (this.pickTop + 16)) / PICK_SLOT);
		if (col < 0 || col >= this.pickCols || row < 0 || row >= PICK_ROWS) return true;
		int index = this.pickScroll * this.pickCols + row * this.pickCols + col;
		if (index < 0 || index >= this.pickItems.size()) return true;
		String key = BuiltInRegistries.f_257033_.m_7981_(this.pickItems.get(index).m_41720_()).toString();
		if (!this.picked.add(key)) this.picked.remove(key);
		return true;
	}

	private boolean scrollPick(double scroll, double mouseX, double mouseY) {
		if (!pickContains(mouseX, mouseY)) return false;
		int rows = (this.pickItems.size() + this.pickCols - 1) / this.pickCols;
		int max = Math.max(0, rows - PICK_ROWS);
		this.pickScroll = Mth.m_14045_(this.pickScroll - (int) Math.signum(scroll), 0, max);
		return true;
	}

	private void keepOrder() {
		if (this.minSlider == null || this.maxSlider == null) return;
		CountSlider lo = (CountSlider) this.minSlider;
		CountSlider hi = (CountSlider) this.maxSlider;
		if (lo.count() <= hi.count()) return;
		if (this.dragWidget == this.minSlider) hi.setCount(lo.count());
		else if (this.dragWidget == this.maxSlider) lo.setCount(hi.count());
	}

	private int minCount() { return ((CountSlider) this.minSlider).count(); }

	private int maxCount() { return ((CountSlider) this.maxSlider).count(); }

	private int chance() { return ((ChanceSlider) this.chanceSlider).chance(); }

	private static final class CountSlider extends AbstractSliderButton {
		private final String label;

		private CountSlider(int x, int y, int width, String label, int count) {
			super(x, y, width, 18, Component.m_237119_(), (Math.max(1, Math.min(64, count)) - 1) / 63.0);
			this.label = label;
			m_5695_();
		}

		private int count() { return (int) Math.round(this.f_93577_ * 63.0) + 1; }

		private void setCount(int count) {
			this.f_93577_ = (Math.max(1, Math.min(64, count)) - 1) / 63.0;
			m_5695_();
		}

		@Override
		protected void m_5695_() {
			m_93666_(Component.m_237110_(this.label, count()));
		}

		@Override
		protected void m_5697_() {}
	}

	private static final class ChanceSlider extends AbstractSliderButton {
		private ChanceSlider(int x, int y, int width, int chance) {
			super(x, y, width, 18, Component.m_237119_(), Math.max(0, Math.min(100, chance)) / 100.0);
			m_5695_();
		}

		private int chance() { return (int) Math.round(this.f_93577_ * 100.0); }

		@Override
		protected void m_5695_() {
			m_93666_(Component.m_237113_(chance() + "%"));
		}

		@Override
		protected void m_5697_() {}
	}
}
