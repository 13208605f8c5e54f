package cts.yblk.cts.search;

import cts.yblk.cts.blockentity.CanStashBlockEntity;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cts")
public final class SearchSessions {
    // How many ticks before the required time a search already counts as finished.
    private static final int GRACE_TICKS = 20;
    // How many ticks past the required time an unused session is kept before it is dropped.
    private static final int STALE_TICKS = 40;

    /**
     * One session per player; starting a new search replaces any earlier one, including for
     * another stash.
     */
    private record Active(BlockPos pos, long startTick, int requiredTicks) {}

    /**
     * Concurrent map, because the tick loop removes entries through its iterator while other calls
     * may add or remove entries.
     */
    private static final Map<UUID, Active> ACTIVE = new ConcurrentHashMap<>();

    private SearchSessions() {}

    /** Starts a search session, but only if a stash block entity exists at this position. */
    public static void start(ServerPlayer player, BlockPos pos) {
        if (!(player.m_9236_().m_7702_(pos) instanceof CanStashBlockEntity stash)) return;
        // Seconds become ticks at 20 per second, and the result is at least 1 tick; 5 seconds
        // gives 100 ticks, which can be opened after 80 with the grace period.
        int total = Math.max(1, stash.getEffectiveSearchSeconds() * 20);
        ACTIVE.put(player.m_20148_(), new Active(pos.m_7949_(), player.m_284548_().m_46467_(), total));
    }

    /** Cancels the running search, unless it is already within GRACE_TICKS of completion. */
    public static void stop(ServerPlayer player) {
        Active a = ACTIVE.get(player.m_20148_());
        if (a == null) return;
        long elapsed = player.m_284548_().m_46467_() - a.startTick;
        // Within GRACE_TICKS of the finish: keep the session so the open can still go through.
        if (elapsed + GRACE_TICKS >= a.requiredTicks) return;
        ACTIVE.remove(player.m_20148_());
    }

    /** Gate the chest open: valid only if a finished search covers this stash and the player is close. */
    public static boolean allowOpen(ServerPlayer player, BlockPos pos) {
        Active a = ACTIVE.get(player.m_20148_());
        if (a == null || !a.pos.equals(pos)) return false;
        // Moving past the 64.0 threshold ends the session entirely, so the player has to search
        // again.
        if (player.m_20238_(Vec3.m_82512_(pos)) > 64.0) { ACTIVE.remove(player.m_20148_()); return false; }
        long elapsed = player.m_284548_().m_46467_() - a.startTick;
        if (elapsed + GRACE_TICKS < a.requiredTicks) return false; // not finished yet
        ACTIVE.remove(player.m_20148_()); // consume single-use
        return true;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, in the END phase only, and skips the level scan when no
        // session exists.
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;
        for (ServerLevel level : event.getServer().m_129785_()) {
            long now = level.m_46467_();
            Iterator<Map.Entry<UUID, Active>> it = ACTIVE.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Active> entry = it.next();
                ServerPlayer p = level.m_46003_(entry.getKey()) instanceof ServerPlayer sp ? sp : null;
                // Each entry is checked only in the level its player is in, so the start tick is
                // compared against that level's own time.
                if (p == null || p.m_284548_() != level) continue;
                Active a = entry.getValue();
                // With requiredTicks 100, the session is dropped once more than 140 ticks have
                // passed.
                boolean stale = now - a.startTick > a.requiredTicks + STALE_TICKS;
                boolean far = p.m_20238_(Vec3.m_82512_(a.pos)) > 64.0;
                if (stale || far) it.remove();
            }
        }
    }
}
