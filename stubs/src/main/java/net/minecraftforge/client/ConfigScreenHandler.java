// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

/** The "Config" button of the mods list: the screen a mod registered as its ConfigScreenFactory. */
public class ConfigScreenHandler {
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction)
            implements IExtensionPoint<ConfigScreenFactory> {
    }

    /** The mod's config screen over the parent, as the mods list opens it; empty when it has none. */
    public static Optional<Screen> getScreenFor(String modId, Screen parent) {
        Optional<? extends ModContainer> container = ModList.get().getModContainerById(modId);
        if (container.isEmpty()) return Optional.empty();
        return container.get().getCustomExtension(ConfigScreenFactory.class)
                .map(f -> f.screenFunction().apply(Minecraft.m_91087_(), parent));
    }
}
