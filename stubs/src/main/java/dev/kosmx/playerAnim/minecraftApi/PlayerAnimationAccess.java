// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Per-player animation state: the layer stack and the data the factories stored by id. */
public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> PLAYERS = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    public static synchronized PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        // playerAnimator runs the registered factories as each client player is created and stores
        // the data on the player; this stub runs them on a player's first lookup and keeps the
        // result in a weak map.
        return PLAYERS.computeIfAbsent(player, p -> {
            PlayerAssociatedAnimationData data = new PlayerAssociatedAnimationData();
            for (PlayerAnimationFactory.FactoryHolder.Entry e : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories) {
                IAnimation animation = e.factory().invoke(p);
                if (animation == null) continue;
                data.stack.addAnimLayer(e.priority(), animation);
                if (e.id() != null) data.set(e.id(), animation);
            }
            return data;
        });
    }

    /** Every player animated so far (host: ticking and printing). */
    public static synchronized Map<AbstractClientPlayer, PlayerAssociatedAnimationData> players() {
        return new HashMap<>(PLAYERS);
    }

    public static final class PlayerAssociatedAnimationData {
        private final AnimationStack stack = new AnimationStack();
        private final Map<ResourceLocation, IAnimation> byId = new HashMap<>();

        @Nullable
        public IAnimation get(ResourceLocation id) {
            return byId.get(id);
        }

        public void set(ResourceLocation id, @Nullable IAnimation animation) {
            if (animation == null) byId.remove(id);
            else byId.put(id, animation);
        }

        public AnimationStack getStack() {
            return stack;
        }

        @Override
        public String toString() {
            return stack.toString();
        }
    }
}
