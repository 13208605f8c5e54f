/*
 * Sends a slot index and an item stack from the client, and on the server puts a copy of the stack
 * into the template slot of the block entity behind the player's open menu. The plate flag picks
 * which menu type is expected.
 */
package cts.yblk.cts.network;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.LootPlateBlockEntity;
import cts.yblk.cts.menu.CanStashConfigMenu;
import cts.yblk.cts.menu.LootPlateMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Places a template item at {@code slot} of the open Loot Plate menu
 * ({@link #plate} = true) or Can Stash config menu (false), when it is in Items mode.
 */
public class PlaceGhostItemPacket {

    private final BlockPos pos;
    private final int slot;
    private final ItemStack stack;
    private final boolean plate;

    public PlaceGhostItemPacket(BlockPos pos, int slot, ItemStack stack, boolean plate) {
        this.pos = pos;
        this.slot = slot;
        this.stack = stack;
        this.plate = plate;
    }

    public static void encode(PlaceGhostItemPacket msg, FriendlyByteBuf buf) {
        // The field order here must match decode: position, slot, stack, then the plate flag.
        buf.m_130064_(msg.pos);
        buf.m_130130_(msg.slot);
        buf.m_130055_(msg.stack);
        buf.writeBoolean(msg.plate);
    }

    public static PlaceGhostItemPacket decode(FriendlyByteBuf buf) {
        return new PlaceGhostItemPacket(buf.m_130135_(), buf.m_130242_(),
                buf.m_130267_(), buf.readBoolean());
    }

    public static void handle(PlaceGhostItemPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a negative slot is turned away here, and any other index goes to placeTemplate
            // as sent.
            if (player == null || msg.slot < 0) return;
            ItemStack copy = msg.stack.m_41777_();
            if (msg.plate) {
                // The open menu in f_36096_ acts as the gate, and no reach or f_35937_ test is
                // made. A menu of the other type, a block at another position or a mode other than
                // ITEMS drops the packet without a reply.
                if (player.f_36096_ instanceof LootPlateMenu menu
                        && menu.getPlate().m_58899_().equals(msg.pos)
                        && menu.getPlate().getMode() == LootPlateBlockEntity.Mode.ITEMS) {
                    menu.getPlate().placeTemplate(msg.slot, copy);
                }
            } else {
                if (player.f_36096_ instanceof CanStashConfigMenu menu
                        && menu.getStash().m_58899_().equals(msg.pos)
                        && menu.getStash().getMode() == CanStashBlockEntity.Mode.ITEMS) {
                    menu.getStash().placeTemplate(msg.slot, copy);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
