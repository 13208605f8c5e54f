/*
 * Runs /cts airdrop through the console and checks the drop, the crate it leaves and when that
 * crate despawns. Before the console starts, the setup writes a world datapack with a loot table
 * mine:drop, so the table exists when the world loads. Each test schedules a drop at its own
 * coordinates, advances ticks, and then finds the landed crate by scanning the loaded chunks for
 * an armed CanStashBlockEntity. All tests share one world and the static console and level from
 * ConsoleTest, so a crate left by one test is still present in the next.
 */
package cts.yblk.cts.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.config.CtsConfig;
import cts.yblk.cts.entity.AirdropEntity;
import cts.yblk.cts.entity.AirdropPlaneEntity;
import cts.yblk.cts.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.items.ItemStackHandler;
import standin.host.Console;

/** J15: /cts airdrop, the drop itself and the crate's despawn rules. */
class AirdropCommandTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        // The pack goes under saves/world/datapacks and is written before Console.start, so the
        // world loads it together with its table.
        Path pack = dir.resolve("saves/world/datapacks/drops");
        Files.createDirectories(pack.resolve("data/mine/loot_tables"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"drops\"}}");
        // Two rolls of one entry whose count is set to 3 give 2 × 3 = 6 diamonds, which is the
        // total the first test asserts.
        Files.writeString(pack.resolve("data/mine/loot_tables/drop.json"), "{\"pools\":[{\"rolls\":2,\"entries\":[{\"type\":"
                + "\"minecraft:item\",\"name\":\"minecraft:diamond\",\"functions\":[{\"function\":\"minecraft:set_count\",\"count\":3}]}]}]}");
        console = Console.start(dir, Set.of());
    }

    /** Ticks through the plane's run and the fall; the armed crate that landed. */
    private static CanStashBlockEntity land() {
        // 700 ticks are expected to cover the plane's run and the fall. The check that neither an
        // AirdropEntity nor an AirdropPlaneEntity is left confirms the drop finished before the
        // crate is looked up.
        console.run("tick 700");
        assertTrue(level().allEntities().stream().noneMatch(e -> e instanceof AirdropEntity || e instanceof AirdropPlaneEntity));
        return crate();
    }

    /**
     * Returns the first match in chunk iteration order, or null when there is none. Only crates
     * with isAirdropArmed count, so ordinary placed stashes are passed over; the m_58901_ check
     * also excludes a block entity that answers true to it.
     */
    private static CanStashBlockEntity crate() {
        for (LevelChunk chunk : level().loadedChunks()) {
            for (BlockEntity be : chunk.m_62954_().values()) {
                if (be instanceof CanStashBlockEntity stash && stash.isAirdropArmed() && !be.m_58901_()) return stash;
            }
        }
        return null;
    }

    /**
     * Sums m_41613_ over every slot of the handler, giving the total item count rather than the
     * number of filled slots.
     */
    private static int items(ItemStackHandler handler) {
        int n = 0;
        for (int i = 0; i < handler.getSlots(); i++) n += handler.getStackInSlot(i).m_41613_();
        return n;
    }

    /** Dev steps next to the crate (as /tp would), so the search is in reach. */
    private static void standBy(BlockPos pos) {
        // The server and client players are both moved to the same spot, so the two sides agree:
        // half a block in on x and 2.5 blocks toward negative z from the crate.
        console.host().serverPlayer().m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() - 2.5);
        console.host().clientPlayer().m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() - 2.5);
    }

    @Test
    void dropFliesInLandsAsCrateWithTheTableAndDespawnsFiveMinutesAfterFirstTake() {
        // Both corners are the same point, so the drop site is fixed at 2, 2. The table is typed
        // as "MINE:Drop", yet the crate later reports "mine:drop", so the id is lower-cased on the
        // way.
        String out = console.run("/cts airdrop 2 2 2 2 MINE:Drop");
        assertTrue(out.contains("An airdrop is on its way...") && out.contains("Airdrop scheduled between 2, 2 and 2, 2."), out);
        // The announcement comes on exactly the 100th tick: nothing has appeared after 99 ticks,
        // and it shows on the next one.
        assertFalse(console.run("tick 99").contains("incoming"));
        assertTrue(console.run("tick 1").contains("Airdrop incoming at 2, 2!"));
        assertTrue(level().allEntities().stream().anyMatch(e -> e instanceof AirdropPlaneEntity));

        CanStashBlockEntity crate = land();
        assertNotNull(crate);
        BlockPos pos = crate.m_58899_();
        assertEquals("mine:drop", crate.getLootTableId());
        assertEquals(6, items(crate.getContents()));
        // The countdown starts near the full value, and only a little of it may pass before the
        // crate is checked; a margin of 200 ticks allows for that.
        assertTrue(crate.getAirdropDespawnTicks() > CanStashBlockEntity.AIRDROP_FULL_DESPAWN_TICKS - 200);
        int parts = 0;
        // Scans the 3 × 2 × 3 box around the crate, 18 blocks in all. Exactly 8 of them must be
        // AIRDROP or AIRDROP_PART blocks, so the crate stands as a multi-block structure.
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-1, 0, -1), pos.m_7918_(1, 1, 1))) {
            if (level().m_8055_(p).m_60713_(ModBlocks.AIRDROP.get()) || level().m_8055_(p).m_60713_(ModBlocks.AIRDROP_PART.get())) parts++;
        }
        assertEquals(8, parts);

        standBy(pos);
        console.run("look " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
        // Holding use for 401 ticks runs the search, and the menu opens on tick 401 itself.
        assertTrue(console.run("hold 401").contains("tick 401: menu opened: #"));
        // Steps past empty slots to the first filled one. The loop ends because the crate holds 6
        // items.
        int slot = 0;
        while (crate.getContents().getStackInSlot(slot).m_41619_()) slot++;
        int taken = crate.getContents().getStackInSlot(slot).m_41613_();
        // A shift-click takes the whole stack, so the total drops by exactly that stack's size.
        console.run("click " + slot + " shift");
        assertEquals(6 - taken, items(crate.getContents()));
        // The first take replaces the long countdown with AIRDROP_PARTIAL_DESPAWN_TICKS, which the
        // test name gives as five minutes.
        assertEquals(CanStashBlockEntity.AIRDROP_PARTIAL_DESPAWN_TICKS, crate.getAirdropDespawnTicks());
        console.run("key escape");
        // Ticks to one short of the partial countdown to show the crate is still there. The
        // following tick clears both the crate block and the block above it.
        console.run("tick " + (CanStashBlockEntity.AIRDROP_PARTIAL_DESPAWN_TICKS - 1));
        assertTrue(level().m_8055_(pos).m_60713_(ModBlocks.AIRDROP.get()));
        console.run("tick 1");
        assertTrue(level().m_8055_(pos).m_60795_());
        assertTrue(level().m_8055_(pos.m_7494_()).m_60795_());
    }

    @Test
    void defaultTableCrateIsSkippedByRefillAndDespawnsAfterThirtyMinutesUntouched() {
        // No table is given, so the crate carries the default cts:airdrop.
        console.run("/cts airdrop -3 -3 -3 -3");
        console.run("tick 100");
        CanStashBlockEntity crate = land();
        assertEquals("cts:airdrop", crate.getLootTableId());
        int before = items(crate.getContents());
        assertTrue(before > 0);
        // A world-wide refill leaves the airdrop crate alone: 0 are refilled and its item count is
        // unchanged.
        assertTrue(console.run("/cts refill all confirm").contains("Refilled 0 containers and plates."));
        assertEquals(before, items(crate.getContents()));
        // Uses the crate's own remaining countdown, so the check does not depend on how many ticks
        // the landing took.
        console.run("tick " + (crate.getAirdropDespawnTicks() - 1));
        assertTrue(level().m_8055_(crate.m_58899_()).m_60713_(ModBlocks.AIRDROP.get()));
        console.run("tick 1");
        assertTrue(level().m_8055_(crate.m_58899_()).m_60795_());
    }

    @Test
    void withoutThePlaneTheCrateFallsOnItsOwnAndGoesAtOnceWhenEmptied() {
        // The plane flag is global config, so finally restores it for the other tests that share
        // this world.
        CtsConfig.setAirdropPlane(false);
        try {
            console.run("/cts airdrop 0 0 0 0 mine:drop");
            // With the plane off, the falling crate spawns on tick 100 and its ambient sound is
            // matched exactly, position included.
            assertTrue(console.run("tick 100").contains("[sound] cts:airdrop AMBIENT at 1.00 112.00 1.00"));
            assertTrue(level().allEntities().stream().anyMatch(e -> e instanceof AirdropEntity));
            assertTrue(level().allEntities().stream().noneMatch(e -> e instanceof AirdropPlaneEntity));
            CanStashBlockEntity crate = land();
            assertEquals("mine:drop", crate.getLootTableId());
            // Pulls up to 64 items from every slot outside any menu. Emptying the crate removes
            // its block at once, so crate() then finds nothing.
            for (int i = 0; i < crate.getContents().getSlots(); i++) crate.getContents().extractItem(i, 64, false);
            assertTrue(level().m_8055_(crate.m_58899_()).m_60795_());
            assertNull(crate());
        } finally {
            CtsConfig.setAirdropPlane(true);
        }
    }

    @Test
    void tableThatIsNoIdIsRefusedAndNothingComes() {
        // "a:b:c" is rejected as an id before anything is scheduled, and ticking past the 100-tick
        // lead shows no drop comes.
        assertTrue(console.run("/cts airdrop 0 0 4 4 a:b:c").contains("Not a loot table id: a:b:c"));
        assertFalse(console.run("tick 101").contains("incoming"));
    }
}
