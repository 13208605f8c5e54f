/*
 * Both tests share one console and clear the inventory first, so give commands fill slots from 0.
 * The first grows a tree by placing its item and configures it through a part above the master. It
 * then chops the tree in survival, first with a stick and then with an axe, and waits out the
 * regrowth. The second picks a large tree's item from a part and breaks the whole tree from
 * another part. block reads registry ids, and stump reads the broken state at the first tree's
 * master.
 */
package cts.yblk.cts.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;
import cts.yblk.cts.client.HarvestTreeConfigScreen;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Packets;

/** J14: harvest trees grown from their items, chopped with an axe, regrown, removed whole, configured and picked. */
class HarvestTreeTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of(), true);
    }

    private static String block(int x, int y, int z) {
        // Registry id of the block at the position, as a string, so an emptied spot reads as
        // minecraft:air.
        return BuiltInRegistries.f_256975_.m_7981_(level().m_8055_(new BlockPos(x, y, z)).m_60734_()).toString();
    }

    private static boolean stump() {
        // Fixed to 4 64 0, the master of the tree in the first test, so it only has meaning there.
        return level().m_8055_(new BlockPos(4, 64, 0)).m_61143_(HarvestTreeBlock.BROKEN);
    }

    /**
     * Emptying the inventory and delivering packets makes the next give commands fill slots from
     * 0, which the select numbers depend on.
     */
    private static void fresh(String mode) {
        run("mode " + mode);
        console.host().serverPlayer().m_150109_().m_6211_();
        console.host().serverPlayer().f_36095_.m_38946_();
        Packets.deliverAll();
    }

    @Test
    void treeIsChoppedWithAnAxeToAStumpAndRegrows() {
        fresh("creative");
        run("give cts:harvest_tree");
        run("give minecraft:stick");
        run("give minecraft:iron_axe");
        run("select 0");
        // Placed on 4 63 0, the master sits at 4 64 0 and the trunk grows right above it at 4 65
        // 0.
        run("place 4 63 0 up");
        assertEquals("cts:harvest_tree_trunk", block(4, 65, 0), "grown");
        run("select 8");
        // Slot 8 holds none of the three given items. The sneak-use hits 4 66 0, a part above the
        // trunk, yet the respawn typed there is read back from the master at 4 64 0.
        run("use 4 66 0 sneak");
        assertInstanceOf(HarvestTreeConfigScreen.class, console.host().client().f_91080_, "a part opens the master's screen");
        run("type 0 3");
        run("key escape");
        assertEquals(3, ((HarvestTreeBlockEntity) level().m_7702_(new BlockPos(4, 64, 0))).getRespawnSeconds());

        run("mode survival");
        run("look 4 65 0");
        run("select 1");
        // 170 ticks with the stick is longer than the 160 the axe needs, so the stick must not
        // chop.
        run("hold 170");
        assertFalse(stump());
        run("select 2");
        run("hold 160");
        // The axe chops within 160 ticks. The trunk above the master goes, the axe in slot 2 takes
        // 3 damage and oak logs drop as item entities.
        assertTrue(stump());
        assertEquals("minecraft:air", block(4, 65, 0));
        assertEquals(3, console.host().serverPlayer().m_150109_().m_8020_(2).m_41773_());
        assertTrue(level().allEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && BuiltInRegistries.f_257033_.m_7981_(item.m_32055_().m_41720_()).toString().equals("minecraft:oak_log")), "wood drops");
        // The 3 s respawn is 60 ticks, after which the stump state is gone and the trunk is back.
        run("tick 60");
        assertFalse(stump());
        assertEquals("cts:harvest_tree_trunk", block(4, 65, 0), "regrown after 3 s");
    }

    @Test
    void largeTreeIsPickedAsItsItemAndRemovedWholeFromAnyPart() {
        fresh("creative");
        run("give cts:harvest_tree_large");
        run("select 0");
        run("place -4 63 0 up");
        run("tick 1");
        run("select 5");
        // Slot 5 is empty, so the picked item ends up in the main hand, where the next line reads
        // it.
        run("pick -4 67 0");
        assertEquals("cts:harvest_tree_large", BuiltInRegistries.f_257033_.m_7981_(console.host().clientPlayer().m_21205_().m_41720_()).toString());
        assertEquals("cts:harvest_tree_trunk", block(-4, 66, 0));
        // Breaking the part at -4 66 0 must also clear the master at -4 64 0 and the top part at
        // -4 67 0.
        run("break -4 66 0");
        assertEquals("minecraft:air", block(-4, 64, 0));
        assertEquals("minecraft:air", block(-4, 67, 0));
    }
}
