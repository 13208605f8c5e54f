/*
 * Runs a repeating automatic airdrop timer kept as saved data. enable and clear edit one shared
 * State looked up under DATA_NAME, and onServerTick counts its ticksRemaining down at the end of
 * each server tick while it is enabled. When the count reaches zero, the countdown restarts and a
 * random point in the stored disc is chosen in the stored dimension. A warning is then broadcast,
 * and the drop is handed to AirdropScheduler with its warning delay. State writes every field to a
 * tag and clamps the numeric values when reading them back.
 */
package cts.yblk.cts.airdrop;

import cts.yblk.cts.config.CtsConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cts")
public final class AirdropAutoDrop {

    private static final String DATA_NAME = "cts_airdrop_auto";

    private AirdropAutoDrop() {}

    /**
     * The storage lookup is passed State::load and State::new, so every caller, whatever level it
     * starts from, ends up working on the one State reached through this chain.
     */
    public static State get(ServerLevel level) {
        DimensionDataStorage storage = level.m_7654_().m_129783_().m_8895_();
        return storage.m_164861_(State::load, State::new, DATA_NAME);
    }

    public static void enable(ServerLevel level, int centerX, int centerZ, int radius,
                              int intervalMinutes, String lootTable) {
        State state = get(level);
        state.enabled = true;
        state.dimension = level.m_46472_().m_135782_().toString();
        state.centerX = centerX;
        state.centerZ = centerZ;
        state.radius = Math.max(1, radius);
        // Minutes become ticks at 20 ticks per second, so 180 minutes gives 216000 ticks. Zero or
        // negative minutes clamp to 20 ticks.
        state.intervalTicks = Math.max(20, intervalMinutes * 60 * 20);
        // The countdown starts full, so the first drop comes one whole interval after enabling.
        state.ticksRemaining = state.intervalTicks;
        state.lootTable = lootTable;
        state.m_77762_();
    }

    public static void clear(ServerLevel level) {
        State state = get(level);
        state.enabled = false;
        // Only the switch and the count are reset; the center, radius, dimension and loot table
        // stay stored until the next enable overwrites them.
        state.ticksRemaining = 0;
        state.m_77762_();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only the END phase makes the countdown drop by exactly one per server tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = event.getServer();
        ServerLevel overworld = server.m_129783_();
        State state = get(overworld);
        if (!state.enabled) return;

        state.ticksRemaining--;
        // m_77762_ is called only when the count is a multiple of 20, roughly once per second of
        // countdown instead of every tick.
        if (state.ticksRemaining % 20 == 0) state.m_77762_();
        // A stored count of 0, from clear or a clamped load, becomes -1 here and fires on this
        // very tick.
        if (state.ticksRemaining > 0) return;

        // Reset timer.
        state.ticksRemaining = state.intervalTicks;
        state.m_77762_();

        // If the stored id yields null, or no level exists for it, the drop falls back to the
        // overworld but keeps the stored center.
        ResourceLocation dimId = ResourceLocation.m_135820_(state.dimension);
        ServerLevel target = dimId == null ? overworld
                : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimId));
        if (target == null) target = overworld;

        // Random position within radius.
        double angle = target.f_46441_.m_188500_() * Math.PI * 2.0;
        // The square root spreads points evenly over the disc's area instead of bunching them at
        // the center. For example, a draw of 0.25 gives 0.5, which places the point at half the
        // radius.
        double dist = Math.sqrt(target.f_46441_.m_188500_()) * state.radius;
        int x = state.centerX + (int) Math.round(Math.cos(angle) * dist);
        int z = state.centerZ + (int) Math.round(Math.sin(angle) * dist);

        // A blank loot table, including the empty string written for a null one, is replaced by
        // the config default at drop time.
        String table = state.lootTable == null || state.lootTable.isBlank()
                ? CtsConfig.defaultAirdropLootTable() : state.lootTable;

        server.m_6846_().m_240416_(
                Component.m_237115_("command.cts.airdrop.warn"), false);
        AirdropScheduler.schedule(target, x, z, x, z, table, AirdropScheduler.WARNING_DELAY_TICKS);
    }

    /** Persisted automatic-airdrop configuration. */
    public static final class State extends SavedData {

        private boolean enabled;
        private String dimension = Level.f_46428_.m_135782_().toString();
        private int centerX;
        private int centerZ;
        private int radius = 64;
        private int intervalTicks = 20 * 60 * 60 * 3; // 3 hours
        private int ticksRemaining;
        private String lootTable = "cts:airdrop";

        public boolean isEnabled() { return enabled; }
        public int getCenterX() { return centerX; }
        public int getCenterZ() { return centerZ; }
        public int getRadius() { return radius; }
        public int getIntervalTicks() { return intervalTicks; }
        public int getTicksRemaining() { return ticksRemaining; }
        public String getLootTable() { return lootTable; }
        public String getDimension() { return dimension; }

        /**
         * Radius, interval and remaining ticks get the same floors as enable (1, 20 and 0).
         * Dimension and LootTable fall back to the field defaults only when their keys are absent,
         * so a saved empty loot table stays empty.
         */
        public static State load(CompoundTag tag) {
            State state = new State();
            state.enabled = tag.m_128471_("Enabled");
            state.dimension = tag.m_128441_("Dimension") ? tag.m_128461_("Dimension")
                    : Level.f_46428_.m_135782_().toString();
            state.centerX = tag.m_128451_("CenterX");
            state.centerZ = tag.m_128451_("CenterZ");
            state.radius = Math.max(1, tag.m_128451_("Radius"));
            state.intervalTicks = Math.max(20, tag.m_128451_("IntervalTicks"));
            state.ticksRemaining = Math.max(0, tag.m_128451_("TicksRemaining"));
            state.lootTable = tag.m_128441_("LootTable") ? tag.m_128461_("LootTable") : "cts:airdrop";
            return state;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_("Enabled", enabled);
            tag.m_128359_("Dimension", dimension);
            tag.m_128405_("CenterX", centerX);
            tag.m_128405_("CenterZ", centerZ);
            tag.m_128405_("Radius", radius);
            tag.m_128405_("IntervalTicks", intervalTicks);
            tag.m_128405_("TicksRemaining", ticksRemaining);
            // Null is stored as an empty string, which onServerTick later treats as blank.
            tag.m_128359_("LootTable", lootTable == null ? "" : lootTable);
            return tag;
        }
    }
}
