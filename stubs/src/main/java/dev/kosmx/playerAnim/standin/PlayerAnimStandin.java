// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.standin;

import java.util.Map;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.client.player.AbstractClientPlayer;

/** Host side of the playerAnimator stand-in. */
public final class PlayerAnimStandin {
    private PlayerAnimStandin() {
    }

    /** One client tick for every animated player's layers. */
    public static void tick() {
        for (PlayerAnimationAccess.PlayerAssociatedAnimationData data : PlayerAnimationAccess.players().values()) {
            data.getStack().tick();
        }
    }

    /** What plays on the player, layer by layer. */
    public static String describe(AbstractClientPlayer player) {
        Map<AbstractClientPlayer, PlayerAnimationAccess.PlayerAssociatedAnimationData> players = PlayerAnimationAccess.players();
        PlayerAnimationAccess.PlayerAssociatedAnimationData data = players.get(player);
        return data == null ? "no animation data" : data.toString();
    }
}
