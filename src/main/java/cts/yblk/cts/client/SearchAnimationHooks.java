/*
 * Plays and stops keyframe animations on a client player through a player-animation layer stored
 * under the "cts:action" id. registerFactory has to run before a player's associated data is
 * built, so that each player gets an empty ModifierLayer under that id. start and stop then look
 * that layer up and swap its animation using a fade of length 4 with in-out sine easing.
 * Non-client players, a missing layer or an unknown animation id make both calls do nothing.
 */
package cts.yblk.cts.client;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

final class SearchAnimationHooks {
    private static final ResourceLocation LAYER_ID = new ResourceLocation("cts", "action");

    private SearchAnimationHooks() {
    }

    static void registerFactory() {
        // Each player gets a fresh, empty ModifierLayer at priority 42; until this factory is
        // registered, layerOf finds nothing and both start and stop return early.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER_ID, 42, player -> new ModifierLayer<>());
    }

    static void start(Player player, ResourceLocation animId, boolean showHeldItem) {
        if (!(player instanceof AbstractClientPlayer clientPlayer)) return;
        var data = layerOf(clientPlayer);
        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animId);
        // An unregistered animation id or a player without the layer fails silently, so callers
        // need no checks.
        if (data == null || animation == null) return;
        // With a real-first-person mod active the animation is not shown in first person;
        // otherwise it is drawn on the third-person model in first person as well.
        var fpMode = FeaturesRfpCompat.isRealFirstPersonActive()
                ? FirstPersonMode.DISABLED : FirstPersonMode.THIRD_PERSON_MODEL;
        // Both arms shown; the right-hand item only when requested, the left-hand item never.
        var animationPlayer = new KeyframeAnimationPlayer(animation)
                .setFirstPersonMode(fpMode)
                .setFirstPersonConfiguration(new FirstPersonConfiguration(true, true, showHeldItem, false));
        // Fade in rather than snapping into the pose.
        data.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(4, Ease.INOUTSINE), animationPlayer);
    }

    static void stop(Player player) {
        if (!(player instanceof AbstractClientPlayer clientPlayer)) return;
        var data = layerOf(clientPlayer);
        // Without this check, a stop with nothing playing would still start a fade.
        if (data == null || data.getAnimation() == null) return;
        // Replacing with null under the same fade lets the current pose blend out instead of
        // cutting off.
        data.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(4, Ease.INOUTSINE), null);
    }

    private static ModifierLayer<IAnimation> layerOf(AbstractClientPlayer player) {
        Object data = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER_ID);
        // Anything other than a ModifierLayer, including an absent entry, yields null; the
        // unchecked cast holds because the registered factory only creates ModifierLayer
        // instances.
        return data instanceof ModifierLayer<?> layer ? (ModifierLayer<IAnimation>) layer : null;
    }
}
