// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** One HUD part, named by its id; render events carry it. */
public record NamedGuiOverlay(ResourceLocation id) {
}
