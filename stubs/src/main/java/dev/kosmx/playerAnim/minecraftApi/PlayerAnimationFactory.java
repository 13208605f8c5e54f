// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Makes a player's animation data when the player is first animated. */
@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    @Nullable
    IAnimation invoke(AbstractClientPlayer player);

    final class FactoryHolder {
        record Entry(@Nullable ResourceLocation id, int priority, PlayerAnimationFactory factory) {
        }

        final List<Entry> factories = new ArrayList<>();

        private FactoryHolder() {
        }

        /** Each new player gets the factory's animation as a layer of this priority, stored under id (when not null). */
        public void registerFactory(@Nullable ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            factories.add(new Entry(id, priority, factory));
        }
    }
}
