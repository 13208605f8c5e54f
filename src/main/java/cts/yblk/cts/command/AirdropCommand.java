/*
 * Registers the operator-only (permission level 2) /cts command tree and implements its handlers
 * for refilling loot stashes and loot plates, inspecting one, and starting manual or timed
 * airdrops. The refill commands find their targets in three ways: the block the source looks at, a
 * cube around the source, or the loaded chunks around spawn and every player. All three end in
 * refillEntity, which decides for each block entity whether it counts. The single-target paths use
 * ShelvingBlock.inventoryPos to map a shelf cell to its master stash, so the shared inventory is
 * the one refilled or reported. The airdrop handlers normalize the loot table id first, then pass
 * scheduling and auto-drop state to AirdropScheduler and AirdropAutoDrop, while the exportlt
 * branch delegates to ExportLootTableCommand.
 */
package cts.yblk.cts.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import cts.yblk.cts.airdrop.AirdropAutoDrop;
import cts.yblk.cts.airdrop.AirdropScheduler;
import cts.yblk.cts.block.ShelvingBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.LootPlateBlockEntity;
import cts.yblk.cts.config.CtsConfig;
import cts.yblk.cts.util.LootTableIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** /cts airdrop …, /cts inspect, /cts exportlt … and /cts refill … commands. */
@Mod.EventBusSubscriber(modid = "cts")
public class AirdropCommand {

    /** Suggests every loadable loot table — cts ids both full (cts:t1) and bare (t1). */
    private static final SuggestionProvider<CommandSourceStack> LOOT_TABLES = (ctx, builder) -> {
        // Collects suggestion strings from the server's loot data ids, so only tables that are
        // actually loaded are offered.
        List<String> ids = new ArrayList<>();
        for (ResourceLocation id : ctx.getSource().m_81377_().m_278653_()
                .m_278706_(LootDataType.f_278413_)) {
            ids.add(id.toString());
            // A table in the cts namespace is offered twice, so both spellings the argument
            // accepts complete: for example, cts:t1 adds "cts:t1" and "t1".
            if ("cts".equals(id.m_135827_())) ids.add(id.m_135815_());
        }
        return SharedSuggestionProvider.m_82970_(ids, builder);
    };

    /**
     * The class holds only static members and is never instantiated.
     */
    private AirdropCommand() {}

    /**
     * Runs when the command event fires and registers the root literal "cts" twice. Brigadier
     * merges children under the same literal, so both trees end up as one /cts command, each
     * guarded by the same permission check.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The loot_table argument is a greedy string, so it must stay the last node of each
        // branch. Radius is limited to 1..100000 blocks and the interval to 1..10080 minutes
        // (seven days). Without a table, the configured default airdrop table is used.
        event.getDispatcher().register(
                Commands.m_82127_("cts")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("airdrop")
                                // Auto-drops around the source's position:
                                // /cts airdrop auto <radius> <interval_minutes>           -> default table
                                // /cts airdrop auto <radius> <interval_minutes> <loot_table>
                                // /cts airdrop auto clear · /cts airdrop auto status
                                .then(Commands.m_82127_("auto")
                                        .then(Commands.m_82127_("clear").executes(ctx -> clearAuto(ctx.getSource())))
                                        .then(Commands.m_82127_("status").executes(ctx -> statusAuto(ctx.getSource())))
                                        .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 100_000))
                                                .then(Commands.m_82129_("interval_minutes", IntegerArgumentType.integer(1, 10_080))
                                                        .executes(ctx -> enableAuto(ctx.getSource(),
                                                                IntegerArgumentType.getInteger(ctx, "radius"),
                                                                IntegerArgumentType.getInteger(ctx, "interval_minutes"),
                                                                CtsConfig.defaultAirdropLootTable()))
                                                        .then(Commands.m_82129_("loot_table", StringArgumentType.greedyString())
                                                                .suggests(LOOT_TABLES)
                                                                .executes(ctx -> enableAuto(ctx.getSource(),
                                                                        IntegerArgumentType.getInteger(ctx, "radius"),
                                                                        IntegerArgumentType.getInteger(ctx, "interval_minutes"),
                                                                        StringArgumentType.getString(ctx, "loot_table")))))))
                                // Manual drop inside an area:
                                // /cts airdrop <x1> <z1> <x2> <z2> [loot_table]
                                .then(Commands.m_82129_("x1", IntegerArgumentType.integer())
                                        .then(Commands.m_82129_("z1", IntegerArgumentType.integer())
                                                .then(Commands.m_82129_("x2", IntegerArgumentType.integer())
                                                        .then(Commands.m_82129_("z2", IntegerArgumentType.integer())
                                                                .executes(ctx -> summon(ctx.getSource(),
                                                                        IntegerArgumentType.getInteger(ctx, "x1"),
                                                                        IntegerArgumentType.getInteger(ctx, "z1"),
                                                                        IntegerArgumentType.getInteger(ctx, "x2"),
                                                                        IntegerArgumentType.getInteger(ctx, "z2"),
                                                                        CtsConfig.defaultAirdropLootTable()))
                                                                .then(Commands.m_82129_("loot_table", StringArgumentType.greedyString())
                                                                        .suggests(LOOT_TABLES)
                                                                        .executes(ctx -> summon(ctx.getSource(),
                                                                                IntegerArgumentType.getInteger(ctx, "x1"),
                                                                                IntegerArgumentType.getInteger(ctx, "z1"),
                                                                                IntegerArgumentType.getInteger(ctx, "x2"),
                                                                                IntegerArgumentType.getInteger(ctx, "z2"),
                                                                                StringArgumentType.getString(ctx, "loot_table"))))))))
                        )
        );

        // /cts exportlt [all|<name>] · /cts inspect · /cts refill { [nearby [r]] | all confirm }
        event.getDispatcher().register(Commands.m_82127_("cts")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("inspect").executes(ctx -> inspect(ctx.getSource())))
                // Bare /cts exportlt -> usage hint.
                .then(Commands.m_82127_("exportlt")
                        .executes(ctx -> {
                            // A bare /cts exportlt only reports the usage text and returns 0, so
                            // nothing is written to disk without a table argument.
                            ctx.getSource().m_81352_(Component.m_237115_("command.cts.exportlt.usage"));
                            return 0;
                        })
                        .then(Commands.m_82129_("table", StringArgumentType.string())
                                .suggests(ExportLootTableCommand::suggest)
                                .executes(ctx -> ExportLootTableCommand.embed(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "table")))))
                .then(Commands.m_82127_("refill")
                        .executes(ctx -> refillOne(ctx.getSource()))          // the stash you're looking at
                        .then(Commands.m_82127_("nearby")
                                .executes(ctx -> refillNearby(ctx.getSource(), 16))
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 64))
                                        .executes(ctx -> refillNearby(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "radius")))))
                        .then(Commands.m_82127_("all")
                                .then(Commands.m_82127_("confirm")
                                        .executes(ctx -> refillAll(ctx.getSource()))))));
    }

    // === refill — /cts refill · nearby · all ===

    private static int refillOne(CommandSourceStack source) {
        // Returns null when the source is not a living entity, or when it neither looks at a block
        // within reach nor stands on a stash or plate.
        BlockPos pos = lookingAt(source);
        if (pos == null) {
            source.m_81352_(Component.m_237115_("command.cts.refill.none"));
            return 0;
        }
        // refillAt returns 0 both for a block that is not a stash or plate and for a stash armed
        // as an airdrop, so both cases share the "none" message.
        int refilled = refillAt(source, pos);
        if (refilled == 0) {
            source.m_81352_(Component.m_237115_("command.cts.refill.none"));
            return 0;
        }
        // The command result is the refill count, which is 1 on this path.
        source.m_288197_(() -> Component.m_237110_("command.cts.refill.done", refilled), true);
        return refilled;
    }

    /**
     * The radius is already limited to 1..64 by the argument, and the bare form passes 16, but the
     * clamp keeps direct calls inside the same range. With r = 16, the loop visits 33 × 33 × 33 =
     * 35,937 positions.
     */
    private static int refillNearby(CommandSourceStack source, int radius) {
        int clamped = Math.max(1, Math.min(64, radius));
        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        ServerLevel level = source.m_81372_();
        int refilled = 0;
        // Keyed by each block entity's own position, so every block entity is counted at most
        // once. Unlike refillAt, this path does not forward shelf cells to their master.
        Set<BlockPos> seenMasters = new HashSet<>();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-clamped, -clamped, -clamped),
                center.m_7918_(clamped, clamped, clamped))) {
            BlockEntity be = level.m_7702_(pos);
            if (be == null || !seenMasters.add(be.m_58899_())) continue;
            refilled += refillEntity(source, be);
        }
        // Copied into a final local because the message lambda cannot capture the mutable counter.
        final int done = refilled;
        source.m_288197_(() -> Component.m_237110_("command.cts.refill.nearby", done, clamped), true);
        return refilled;
    }

    /**
     * Walks only the chunks near spawn and near the players in the source's level, not the whole
     * world, and reports the total refilled count.
     */
    private static int refillAll(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        Set<Long> chunks = new HashSet<>();
        int refilled = 0;
        // Anchor around the spawn and every player in this level, deduplicated by chunk.
        List<BlockPos> anchors = new ArrayList<>();
        anchors.add(level.m_220360_());
        for (ServerPlayer p : level.m_6907_()) anchors.add(p.m_20183_());
        // The chunk radius comes from a server setting but is never below 4. With r = 4, each
        // anchor covers a 9 × 9 square, which is 81 chunks.
        int r = Math.max(4, level.m_7654_().m_6846_().m_11312_());
        for (BlockPos a : anchors) {
            ChunkPos centre = new ChunkPos(a);
            for (int ox = -r; ox <= r; ox++) {
                for (int oz = -r; oz <= r; oz++) {
                    // The packed chunk key goes into a shared set, so anchors whose squares
                    // overlap, such as two players in the same chunk, never refill a chunk twice.
                    long key = ChunkPos.m_45589_(centre.f_45578_ + ox, centre.f_45579_ + oz);
                    if (!chunks.add(key)) continue; // already walked this exact chunk
                    LevelChunk chunk = level.m_7726_().m_7131_(centre.f_45578_ + ox, centre.f_45579_ + oz);
                    if (chunk == null) continue; // only already-loaded chunks
                    // Every block entity in the chunk is passed on, and refillEntity counts only
                    // stashes and plates.
                    for (BlockEntity be : chunk.m_62954_().values()) refilled += refillEntity(source, be);
                }
            }
        }
        final int done = refilled;
        source.m_288197_(() -> Component.m_237110_("command.cts.refill.all", done), true);
        return refilled;
    }

    /** Refills the stash or loot plate at the position; shelf cells are forwarded to their master. */
    private static int refillAt(CommandSourceStack source, BlockPos pos) {
        // A stash hit directly may be a shelf cell. In that case the master position from
        // inventoryPos differs, and the master is refilled instead when it is also a stash.
        BlockEntity be = source.m_81372_().m_7702_(pos);
        if (be instanceof CanStashBlockEntity direct) {
            BlockPos mp = ShelvingBlock.inventoryPos(source.m_81372_(), pos);
            if (!mp.equals(pos) && source.m_81372_().m_7702_(mp) instanceof CanStashBlockEntity master) {
                return refillEntity(source, master);
            }
            return refillEntity(source, direct);
        }
        // Any non-stash block entity, or null, falls through, so loot plates are refilled here and
        // everything else yields 0.
        return refillEntity(source, be);
    }

    /**
     * Returns 1 for each stash or plate refilled and 0 otherwise, and callers add these up.
     */
    private static int refillEntity(CommandSourceStack source, BlockEntity be) {
        if (be instanceof CanStashBlockEntity stash) {
            // A stash armed as an airdrop is left untouched and not counted.
            if (stash.isAirdropArmed()) return 0;
            // The refill is credited to the executing player when there is one. A console or
            // command-block source passes null.
            Entity cause = source.m_81373_();
            stash.forceRefill(cause instanceof Player p ? p : null);
            return 1;
        }
        if (be instanceof LootPlateBlockEntity plate) {
            Entity cause = source.m_81373_();
            plate.forceRefill(cause instanceof Player p ? p : null);
            return 1;
        }
        return 0;
    }

    /** Shows the configuration of the looked-at {@link CanStashBlockEntity} or {@link LootPlateBlockEntity}. */
    private static int inspect(CommandSourceStack source) {
        // A looked-at loot plate is reported from the nested check, and any other block gives the
        // "none" message and returns 0.
        BlockPos pos = lookingAt(source);
        if (pos == null || !(source.m_81372_().m_7702_(pos) instanceof CanStashBlockEntity direct)) {
            if (pos != null && source.m_81372_().m_7702_(pos) instanceof LootPlateBlockEntity plate) {
                // A blank loot table id is shown as "-", so the message never has an empty field.
                source.m_288197_(() -> Component.m_237110_("command.cts.inspect.plate",
                        plate.getMode().name(),
                        plate.getLootTableId().isBlank() ? "-" : plate.getLootTableId(),
                        plate.getRespawnSeconds(), plate.isPerPlayerLoot()), false);
                return 1;
            }
            source.m_81352_(Component.m_237115_("command.cts.refill.none"));
            return 0;
        }
        // Report the master's config for shelf cells.
        CanStashBlockEntity stash = direct;
        BlockPos mp = ShelvingBlock.inventoryPos(source.m_81372_(), pos);
        // If the master position does not hold a stash, the directly hit stash is reported
        // instead.
        if (source.m_81372_().m_7702_(mp) instanceof CanStashBlockEntity master) stash = master;
        final CanStashBlockEntity s = stash;
        // Rounds the cooldown up to whole seconds and never shows a negative value. For example,
        // 21 ticks gives (21 + 19) / 20 = 2 seconds, 0 ticks gives 0, and -5 ticks gives 0.
        final int cooldownSecs = Math.max(0, (s.getCooldownTicks() + 19) / 20);
        // In loot-table mode, the second field is the table id ("-" if blank). In other modes it
        // is the translated items-mode label.
        source.m_288197_(() -> Component.m_237110_("command.cts.inspect.stash",
                s.getMode().name(),
                s.getMode() == CanStashBlockEntity.Mode.LOOT_TABLE
                        ? (s.getLootTableId().isBlank() ? "-" : s.getLootTableId())
                        : Component.m_237115_("gui.cts.mode.items").getString(),
                s.getRespawnSeconds(), s.getSearchSeconds(), cooldownSecs,
                s.isPerPlayerLoot(), s.getRefillMode().name(), s.requiresTool()), false);
        return 1;
    }

    /** Block under the source's gaze (8 blocks), shelf cells forwarded to master; otherwise a stash or plate underfoot. */
    private static BlockPos lookingAt(CommandSourceStack source) {
        Entity entity = source.m_81373_();
        if (!(entity instanceof LivingEntity living)) return null;
        Vec3 eye = living.m_146892_();
        // The ray runs from the eye position along the look direction for 8 blocks. It hits block
        // outline shapes and passes through fluids.
        Vec3 end = eye.m_82549_(living.m_20154_().m_82490_(8.0));
        BlockHitResult hit = living.m_9236_().m_45547_(new ClipContext(
                eye, end, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, living));
        // The fallback to the block underfoot is used only when the ray hits no block, and only
        // when that block holds a stash or plate.
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            // Nothing in reach: use the block the source stands on if it is a stash or plate.
            BlockPos under = living.m_20183_().m_7495_();
            BlockEntity ube = living.m_9236_().m_7702_(under);
            if (ube instanceof CanStashBlockEntity || ube instanceof LootPlateBlockEntity) return under;
            return null;
        }
        BlockPos pos = hit.m_82425_();
        // A hit on a shelf cell is replaced by its master stash position. Any other hit block is
        // returned as is, even if it holds no block entity, and callers check it themselves.
        BlockPos mp = ShelvingBlock.inventoryPos(living.m_9236_(), pos);
        if (living.m_9236_().m_7702_(mp) instanceof CanStashBlockEntity) return mp;
        return pos;
    }

    // === airdrop — /cts airdrop <x1> <z1> <x2> <z2> [loot_table] ===

    private static int summon(CommandSourceStack source, int x1, int z1, int x2, int z2, String lootTable) {
        ServerLevel level = source.m_81372_();
        // An empty result from normalize rejects the argument as typed, before anything is
        // broadcast or scheduled.
        String table = LootTableIds.normalize(lootTable);
        if (table.isEmpty()) {
            source.m_81352_(Component.m_237110_("command.cts.airdrop.bad_table", lootTable));
            return 0;
        }
        // The warning goes out to players before the drop, and the scheduler delays the actual
        // drop by WARNING_DELAY_TICKS.
        source.m_81377_().m_6846_().m_240416_(
                Component.m_237115_("command.cts.airdrop.warn"), false);
        AirdropScheduler.schedule(level, x1, z1, x2, z2, table, AirdropScheduler.WARNING_DELAY_TICKS);
        source.m_288197_(() -> Component.m_237110_("command.cts.airdrop.scheduled", x1, z1, x2, z2), true);
        return 1;
    }

    private static int enableAuto(CommandSourceStack source, int radius, int intervalMinutes, String lootTable) {
        String table = LootTableIds.normalize(lootTable);
        if (table.isEmpty()) {
            source.m_81352_(Component.m_237110_("command.cts.airdrop.bad_table", lootTable));
            return 0;
        }
        ServerLevel level = source.m_81372_();
        // The centre is floored rather than truncated, so a source at x = -3.5 gives -4, not -3.
        int cx = (int) Math.floor(source.m_81371_().f_82479_);
        int cz = (int) Math.floor(source.m_81371_().f_82481_);
        // Starts the auto-drop for the source's level, centred on the source's block column with
        // the given radius, interval and normalized table.
        AirdropAutoDrop.enable(level, cx, cz, radius, intervalMinutes, table);
        source.m_288197_(() -> Component.m_237110_("command.cts.airdrop.auto.enabled",
                radius, intervalMinutes, cx, cz, table), true);
        return 1;
    }

    private static int clearAuto(CommandSourceStack source) {
        // Clears the auto-drop state for the source's level only.
        AirdropAutoDrop.clear(source.m_81372_());
        source.m_288197_(() -> Component.m_237115_("command.cts.airdrop.auto.cleared"), true);
        return 1;
    }

    private static int statusAuto(CommandSourceStack source) {
        AirdropAutoDrop.State state = AirdropAutoDrop.get(source.m_81372_());
        if (!state.isEnabled()) {
            source.m_288197_(() -> Component.m_237115_("command.cts.airdrop.auto.disabled"), false);
            return 1;
        }
        // The remaining ticks are turned into whole minutes by integer division by 1200 ticks per
        // minute. For example, 2500 ticks gives 2519 / 1200 = 2.
        int minutesLeft = Math.max(0, (state.getTicksRemaining() + 19) / 1200);
        // An interval shorter than one minute, such as 600 ticks, divides to 0 and is shown as 1.
        int intervalMin = Math.max(1, state.getIntervalTicks() / 1200);
        source.m_288197_(() -> Component.m_237110_("command.cts.airdrop.auto.status",
                state.getRadius(), intervalMin, minutesLeft,
                state.getCenterX(), state.getCenterZ(), state.getLootTable()), false);
        return 1;
    }

}
