/*
 * One test runs the same steps for shelving, fridge and airdrop in turn at one master position, 2
 * 64 2: placement blocked by a stone above, cell count, config and pick through a part, search
 * through a part, and teardown from a part. The other test copies a dresser's setup through
 * pick-block and checks that the copy carries no loot. reset gives stone and the three props into
 * slots 0 to 3, which the select numbers rely on. occupied counts searchable blocks around a
 * master to tell how many cells a prop takes.
 */
package cts.yblk.cts.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.menu.CanStashConfigMenu;
import cts.yblk.cts.menu.CanStashMenu;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Packets;

/** J7 (shelving, fridge and airdrop take several blocks) and J8 (pick-block copies a prop's setup). */
class MultiBlockPropTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of());
    }

    @BeforeEach
    void reset() {
        if (console.host().client().f_91080_ != null) console.run("key escape");
        clearInventory();
        run("mode creative", "give minecraft:stone", "give cts:shelving", "give cts:fridge", "give cts:airdrop");
    }

    @Test
    void multiBlockPropsNeedRoomPassEverythingToTheMasterAndGoWhole() {
        // Expected searchable cells per prop, in the order of ids: 6 for shelving, 2 for fridge
        // and 8 for airdrop.
        int[] cells = {6, 2, 8};
        String[] ids = {"cts:shelving", "cts:fridge", "cts:airdrop"};
        BlockPos master = new BlockPos(2, 64, 2);
        String at = "2 65 2";
        for (int i = 0; i < 3; i++) {
            // A stone hangs above the spot (placed against a two-stone pillar beside it).
            run("mode creative", "select 0", "place 3 63 2 up", "place 3 64 2 up", "place 3 65 2 west", "select " + (i + 1));
            assertTrue(!level().m_8055_(master.m_7494_()).m_60795_(), "the stone in the way");
            run("place 2 63 2 up");
            assertTrue(level().m_8055_(master).m_60795_(), ids[i] + " without room");
            // With the hanging stone and its pillar broken, the same placement that failed now
            // succeeds.
            run("break 2 65 2", "break 3 65 2", "break 3 64 2", "place 2 63 2 up");
            assertEquals(cells[i], occupied(master), ids[i] + " parts");
            BlockPos part = master.m_7494_();
            // The block above the master is a different block, so a separate part block stands
            // there.
            assertTrue(level().m_8055_(part).m_60734_() != level().m_8055_(master).m_60734_(), "a part above the master");

            run("select 5", "use " + at + " sneak");
            assertInstanceOf(CanStashConfigMenu.class, console.host().serverPlayer().f_36096_, ids[i] + ": use on a part");
            run("key escape");
            // Picking from the part must give the prop item with a BlockEntityTag, the same form
            // that pickedCopyRestoresTheSetup places again.
            run("pick " + at);
            ItemStack picked = console.host().serverPlayer().m_21205_();
            assertEquals(ids[i], BuiltInRegistries.f_257033_.m_7981_(picked.m_41720_()).toString());
            assertTrue(picked.m_41783_().m_128441_("BlockEntityTag"));
            // Regiving restores slots 0 to 3, so the picked copy does not shift what the next
            // round selects.
            clearInventory();
            run("give minecraft:stone", "give cts:shelving", "give cts:fridge", "give cts:airdrop");

            run("mode survival", "select 6", "look " + at);
            // No template was set, so 20 ticks (1 s) are enough; searching through the part must
            // mark the master LOOTED.
            run("hold 20", "tick 1");
            assertInstanceOf(CanStashMenu.class, console.host().serverPlayer().f_36096_, ids[i] + ": searched through a part");
            assertTrue(level().m_8055_(master).m_61143_(CanStashBlock.LOOTED));
            run("key escape", "mode creative", "break " + at);
            // Breaking the part in creative must leave no searchable block anywhere around the
            // master.
            assertEquals(0, occupied(master), ids[i] + " torn down whole");
        }
    }

    @Test
    void pickedCopyRestoresTheSetup() {
        clearInventory();
        run("give cts:dresser_birch", "give minecraft:apple 5", "select 0", "place 0 63 -3 up", "select 8", "use 0 64 -3 sneak",
                "click 55", "click 0", "click 55", "press 4", "type 2 42", "key escape");
        // A plain use in creative opens the menu and fills the original, so the copy can be
        // checked for carrying none of that loot.
        run("use 0 64 -3", "key escape");
        CanStashBlockEntity original = stash(new BlockPos(0, 64, -3));
        assertTrue(!original.isContentsEmpty(), "the original holds loot");

        run("pick 0 64 -3");
        assertTrue(console.host().serverPlayer().m_21205_().m_41783_().m_128441_("BlockEntityTag"));
        // Placed from the picked stack still held in the main hand.
        run("place -2 63 -3 up");
        CanStashBlockEntity copy = stash(new BlockPos(-2, 64, -3));
        assertEquals("minecraft:apple", BuiltInRegistries.f_257033_.m_7981_(copy.getTemplate().getStackInSlot(0).m_41720_()).toString());
        assertEquals(5, copy.getCountMax(0));
        assertEquals(42, copy.getRespawnSeconds());
        assertTrue(copy.requiresTool());
        assertTrue(copy.isContentsEmpty(), "the copy carries no loot");
    }

    private static int occupied(BlockPos master) {
        int n = 0;
        // Counts searchable states over the positions m_121940_ yields between the master's
        // offsets (-2, 0, -2) and (2, 2, 2).
        for (BlockPos p : BlockPos.m_121940_(master.m_7918_(-2, 0, -2), master.m_7918_(2, 2, 2))) {
            if (CanStashBlock.isSearchable(level().m_8055_(p))) n++;
        }
        return n;
    }

    /** Empties Dev's inventory, as /clear does. */
    private static void clearInventory() {
        console.host().serverPlayer().m_150109_().m_6211_();
        console.host().serverPlayer().f_36095_.m_38946_();
        Packets.deliverAll();
    }

    private static CanStashBlockEntity stash(BlockPos pos) {
        return (CanStashBlockEntity) level().m_7702_(pos);
    }

}
