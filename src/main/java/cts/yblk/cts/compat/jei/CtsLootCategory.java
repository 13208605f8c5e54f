/*
 * Shows a Chest Library loot entry in JEI as a grid of output slots with tooltips and badges, or
 * as a text note for loot-table entries. setRecipe lays out one slot per non-empty stack, and draw
 * paints badges at the same grid positions plus the entry name. Both methods place index i at
 * column i % 9, row i / 9. Loot-table recipes get no slots, and draw prints only the table id and
 * a note.
 */
package cts.yblk.cts.compat.jei;

import cts.yblk.cts.client.ItemEntryEditor;
import cts.yblk.cts.registry.ModItems;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Loot chest recipe category: the 9×3 rolled-items grid with badges + tooltips. */
final class CtsLootCategory implements IRecipeCategory<CtsLootRecipe> {
    /**
     * COLS is the grid width in slots and SLOT is the pixel pitch of each cell; the background
     * width is COLS × SLOT = 162 px.
     */
    private static final int COLS = 9, SLOT = 18;

    private final IDrawable background;
    private final IDrawable icon;

    CtsLootCategory(IGuiHelper gui) {
        // The 90 px height leaves room under the three slot rows (54 px) for the name line drawn
        // at y = 58.
        this.background = gui.createBlankDrawable(COLS * SLOT, 90);
        this.icon = gui.createDrawableItemStack(new ItemStack(ModItems.CHEST_LIBRARY.get()));
    }

    @Override
    public RecipeType<CtsLootRecipe> getRecipeType() {
        return CtsJeiPlugin.LOOT;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.cts.loot");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CtsLootRecipe recipe, IFocusGroup focuses) {
        // Returning early leaves the layout with no slots, so JEI has no item to match on for
        // loot-table entries.
        if (recipe.lootTable) return; // no fixed grid; draw() shows the table id
        for (int i = 0; i < recipe.stacks.length; i++) {
            if (recipe.stacks[i].m_41619_()) continue;
            // The index maps row-major onto the grid. For example, i = 10 gives col 1 and row 1,
            // so the slot sits at (18, 18).
            int col = i % COLS, row = i / COLS;
            // These values are copied into locals so the tooltip lambda captures them. The tooltip
            // reads, for example, "50%  1-3" when min is 1 and max is 3, or "50%  2" when both are
            // 2.
            int chance = recipe.chance[i], lo = recipe.min[i], hi = recipe.max[i];
            builder.addSlot(RecipeIngredientRole.OUTPUT, col * SLOT, row * SLOT)
                    .addItemStack(recipe.stacks[i])
                    .setStandardSlotBackground()
                    .addTooltipCallback((IRecipeSlotView slot, List<Component> tip) ->
                            tip.add(Component.m_237113_(chance + "%  " + (lo == hi ? lo : lo + "-" + hi))));
        }
    }

    @Override
    public void draw(CtsLootRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        if (recipe.lootTable) {
            // A null or blank table id is shown as "-" so the line is never empty.
            String table = recipe.tableId == null || recipe.tableId.isBlank() ? "-" : recipe.tableId;
            graphics.m_280614_(font, Component.m_237110_("gui.cts.chest_library.table", table), 4, 4, 0xFF404040, false);
            graphics.m_280554_(font, Component.m_237115_("gui.cts.chest_library.table_note"), 4, 18, COLS * SLOT - 8, 0xFF6B6256);
            return;
        }
        // Name beneath the rolled-items grid.
        graphics.m_280056_(font, recipe.name, 2, 3 * SLOT + 4, 0xFF404040, false);
        for (int i = 0; i < recipe.stacks.length; i++) {
            if (recipe.stacks[i].m_41619_()) continue;
            // The +1 offset places each badge inside the slot border at the same cell setRecipe
            // used for the item.
            int col = i % COLS, row = i / COLS, x = col * SLOT + 1, y = row * SLOT + 1;
            ItemEntryEditor.drawBadge(graphics, font, x, y, recipe.chance[i],
                    recipe.min[i], recipe.max[i], recipe.stacks[i].m_41763_(), recipe.damage[i], recipe.enchant[i]);
        }
    }
}
