/*
 * Suppresses the block selection outline on the client for some of the mod's blocks. Stash blocks,
 * barricades, ventilation grilles, mineable metal ores and chop-target trees hide it only while
 * the player's f_35937_ ability flag is false. Configured loot plates and entity plates hide it
 * regardless of that flag. The checks run in order and the first match cancels the event.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.block.BarricadeBlock;
import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.EntityPlateBlock;
import cts.yblk.cts.block.HarvestTreeStructure;
import cts.yblk.cts.block.LootPlateBlock;
import cts.yblk.cts.block.MetalOreBlock;
import cts.yblk.cts.block.VentilationGrilleBlock;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT)
public class PlateOutlineEvents {

    @SubscribeEvent
    public static void hideOutline(RenderHighlightEvent.Block event) {
        // If the camera entity is not a player, the default outline is left untouched.
        if (!(event.getCamera().m_90592_() instanceof Player player)) return;
        BlockHitResult hit = event.getTarget();
        // The state is read from the player's level at the hit position, so each branch below
        // tests the live block.
        BlockState state = player.m_9236_().m_8055_(hit.m_82425_());

        if (CanStashBlock.isSearchable(state) && !player.m_150110_().f_35937_) {
            event.setCanceled(true);
        } else if (state.m_60734_() instanceof BarricadeBlock && !player.m_150110_().f_35937_) {
            event.setCanceled(true);
        } else if (state.m_60734_() instanceof VentilationGrilleBlock && !player.m_150110_().f_35937_) {
            event.setCanceled(true);
        } else if (state.m_60734_() instanceof MetalOreBlock && MetalOreBlock.isMineableTarget(state)
                && !player.m_150110_().f_35937_) {
            event.setCanceled(true);
        } else if (HarvestTreeStructure.isChopTarget(player.m_9236_(), hit.m_82425_()) && !player.m_150110_().f_35937_) {
            event.setCanceled(true);
        } else if (state.m_60734_() instanceof LootPlateBlock
                && state.m_61143_(LootPlateBlock.CONFIGURED)) {
            event.setCanceled(true);
        } else if (state.m_60734_() instanceof EntityPlateBlock
                && state.m_61143_(EntityPlateBlock.CONFIGURED)) {
            event.setCanceled(true);
        }
    }

}
