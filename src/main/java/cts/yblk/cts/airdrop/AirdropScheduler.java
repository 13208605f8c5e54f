/*
 * Holds a static queue of pending airdrops and fires each one when its tick countdown runs out.
 * onServerTick decrements every entry at the END phase of each server tick and removes those at
 * zero or below. It then resolves each removed entry's level from the stored dimension key and
 * hands it to spawn. spawn picks a random column inside the rectangle, announces it, and adds
 * either a plane or a crate depending on config.
 */
package cts.yblk.cts.airdrop;

import cts.yblk.cts.config.CtsConfig;
import cts.yblk.cts.entity.AirdropEntity;
import cts.yblk.cts.entity.AirdropPlaneEntity;
import cts.yblk.cts.registry.ModSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Queues airdrops and spawns them once their delay has elapsed.
 */
@Mod.EventBusSubscriber(modid = "cts")
public final class AirdropScheduler {

    private static final List<Pending> PENDING = new ArrayList<>();

    /** Warning delay: 5 seconds at 20 tps. */
    public static final int WARNING_DELAY_TICKS = 100;

    private AirdropScheduler() {}

    /**
     * Queues an airdrop for a random spot inside the given rectangle (inclusive corners).
     */
    public static void schedule(ServerLevel level, int x1, int z1, int x2, int z2, String lootTable,
                                int delayTicks) {
        // Only the dimension key is stored, not the level, so the level is looked up again when
        // the drop fires; the corners may come in any order because spawn orders them with min and
        // max.
        PENDING.add(new Pending(level.m_46472_(), x1, z1, x2, z2, lootTable, delayTicks));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING.isEmpty()) return;

        Iterator<Pending> iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            Pending pending = iterator.next();
            // The countdown is decremented before the check, so a delay of 1, 0 or a negative
            // value fires on the first tick, and a delay of 100 fires on the 100th tick, about
            // five seconds at 20 tps.
            pending.ticksLeft--;
            if (pending.ticksLeft > 0) continue;

            iterator.remove();
            ServerLevel level = event.getServer().m_129880_(pending.dimension);
            // An entry whose dimension can't be resolved has already been removed, so it is
            // dropped without spawning.
            if (level == null) continue;
            spawn(level, pending);
        }
    }

    private static void spawn(ServerLevel level, Pending pending) {
        RandomSource random = level.f_46441_;
        int xMin = Math.min(pending.x1, pending.x2);
        int xMax = Math.max(pending.x1, pending.x2);
        int zMin = Math.min(pending.z1, pending.z2);
        int zMax = Math.max(pending.z1, pending.z2);

        // Bounds are inclusive: corners x1=10 and x2=4 give xMin 4, xMax 10 and a bound of 7, so x
        // is 4 plus 0..6; Math.max keeps the bound at least 1.
        int x = xMin + random.m_188503_(Math.max(1, xMax - xMin + 1));
        int z = zMin + random.m_188503_(Math.max(1, zMax - zMin + 1));
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        double y = surface + AirdropEntity.dropHeight();
        // Caps the start height four blocks below the level's height limit, so a high surface plus
        // the drop height can't push the entity past it.
        y = Math.min(y, level.m_151558_() - 4);

        level.m_7654_().m_6846_().m_240416_(
                Component.m_237110_("command.cts.airdrop.incoming", x, z),
                false);

        // This branch returns early, so the airdrop sound below plays only for a crate spawned
        // directly, and only if create returned non-null.
        if (CtsConfig.airdropPlane()) {
            // Spawn a plane carrying the crate instead of the crate itself.
            AirdropPlaneEntity plane = AirdropPlaneEntity.create(level, x + 1.0, y, z + 1.0, pending.lootTable);
            if (plane != null) level.m_7967_(plane);
            return;
        }

        AirdropEntity airdrop = AirdropEntity.create(level, x + 1.0, y, z + 1.0, pending.lootTable);
        if (airdrop != null) {
            level.m_7967_(airdrop);
            level.m_6263_(null, airdrop.m_20185_(), airdrop.m_20186_(), airdrop.m_20189_(),
                    ModSounds.AIRDROP.get(), SoundSource.AMBIENT, 1.0F, 1.0F);
        }
    }

    private static final class Pending {
        private final ResourceKey<Level> dimension;
        private final int x1;
        private final int z1;
        private final int x2;
        private final int z2;
        private final String lootTable;
        private int ticksLeft;

        private Pending(ResourceKey<Level> dimension, int x1, int z1, int x2, int z2, String lootTable, int ticksLeft) {
            this.dimension = dimension;
            this.x1 = x1;
            this.z1 = z1;
            this.x2 = x2;
            this.z2 = z2;
            this.lootTable = lootTable;
            this.ticksLeft = ticksLeft;
        }
    }
}
