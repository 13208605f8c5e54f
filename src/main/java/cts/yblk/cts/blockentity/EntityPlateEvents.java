/*
 * Reports deaths of plate-spawned mobs to the plate that spawned them, on the server only. The
 * mob's persistent data holds the plate's packed position. The block entity there is told only if
 * it is an EntityPlateBlockEntity, which then stops tracking the mob and arms its cooldown.
 */
package cts.yblk.cts.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cts")
public final class EntityPlateEvents {
    private EntityPlateEvents() {
    }

    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        // Tells the spawning plate, on the server, that one of its mobs died.
        Entity entity = event.getEntity();
        // Client-side deaths are ignored because the plate's tracking state lives on the server.
        if (entity.m_9236_().f_46443_) {
            return;
        }
        CompoundTag tag = entity.getPersistentData();
        if (!tag.m_128441_(EntityPlateBlockEntity.ENTITY_TAG)) {
            return;
        }

        // Decodes the long written by EntityPlateBlockEntity.spawnOne back into a position.
        BlockPos pos = BlockPos.m_122022_(tag.m_128454_(EntityPlateBlockEntity.ENTITY_TAG));
        // The pattern match skips positions where the plate has been removed or replaced by a
        // different block entity.
        if (entity.m_9236_().m_7702_(pos) instanceof EntityPlateBlockEntity plate) {
            plate.onSpawnedMobDeath(entity.m_20148_());
        }
    }
}
