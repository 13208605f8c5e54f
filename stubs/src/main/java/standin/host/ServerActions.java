// Stand-in for Forge 47: written from the mod's calls, not the real code.
package standin.host;

import java.util.UUID;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The server half of the client's item use, sent like the game's use packets (queued to the
 * server through Packets). The client half (the same use on the client level) is the client's;
 * the result returned here is PASS, the server's result stays on the server.
 */
final class ServerActions implements MultiPlayerGameMode.ServerActions {
    private final UUID playerId;

    ServerActions(UUID playerId) {
        this.playerId = playerId;
    }

    @Override
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        Packets.toServer("use_item_on " + hand + " " + hit.m_82425_(), () -> {
            ServerPlayer player = Sides.serverPlayer(playerId);
            if (player != null) useItemOnServer(player, hand, hit);
        });
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult useItem(InteractionHand hand) {
        Packets.toServer("use_item " + hand, () -> {
            ServerPlayer player = Sides.serverPlayer(playerId);
            if (player != null) useItemServer(player, hand);
        });
        return InteractionResult.PASS;
    }

    /**
     * The block is used first unless the player sneaks holding something; then the held stack is
     * used on the block (a creative player's stack keeps its count).
     */
    static InteractionResult useItemOnServer(ServerPlayer player, InteractionHand hand, BlockHitResult hit) {
        Level level = player.m_9236_();
        ItemStack stack = player.m_21120_(hand);
        BlockState state = level.m_8055_(hit.m_82425_());
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        InteractionResult result = InteractionResult.PASS;
        if (!(player.m_6144_() && holding)) {
            result = state.m_60664_(level, player, hand, hit);
        }
        if (!result.m_19077_() && !stack.m_41619_()) {
            UseOnContext context = new UseOnContext(player, hand, hit);
            if (player.m_150110_().f_35937_) {
                int count = stack.m_41613_();
                result = stack.m_41661_(context);
                stack.m_41764_(count);
            } else {
                result = stack.m_41661_(context);
            }
        }
        player.f_36096_.m_38946_();
        return result;
    }

    /** The held stack's use in the air; what it turns into replaces it in the hand. */
    static InteractionResult useItemServer(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> holder = stack.m_41682_(player.m_9236_(), player, hand);
        ItemStack after = holder.m_19095_();
        if (after != stack) player.m_21008_(hand, after);
        if (player.m_150110_().f_35937_ && !after.m_41619_()) after.m_41764_(count);
        if (after.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        player.f_36096_.m_38946_();
        return holder.m_19089_();
    }
}
