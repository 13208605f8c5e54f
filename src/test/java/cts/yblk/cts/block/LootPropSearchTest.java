/*
 * The tests share one console. reset closes any screen, empties the inventory and returns to
 * creative before each test, but placed props stay in the world, so each test uses its own
 * position. configure places a prop and copies a stack into its template through the config
 * screen. opensAfter holds use for a given number of ticks and checks that the menu opens on the
 * last tick only. The checks cover the search sound and HUD, loot rolled on opening, search times
 * by prop and state, a refused open packet, required tools, and every CanStashBlock in the
 * registry.
 */
package cts.yblk.cts.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.client.CanStashScreen;
import cts.yblk.cts.menu.CanStashMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.OpenCanStashPacket;
import cts.yblk.cts.registry.ModBlocks;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Packets;

/** J1, J5 and the whole CanStashBlock family: a survival player holds use on a prop to search and loot it. */
class LootPropSearchTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of());
    }

    @BeforeEach
    void reset() {
        // Closed first, so the commands below act on the world rather than on a screen left open
        // by the previous test.
        if (console.host().client().f_91080_ != null) console.run("key escape");
        ServerPlayer player = console.host().serverPlayer();
        player.m_150109_().m_6211_();
        player.f_36095_.m_38946_();
        Packets.deliverAll();
        run("mode creative", "select 0", "tick 1");
    }

    @Test
    void holdingUseSearchesThenOpensTheRolledLoot() {
        BlockPos pos = new BlockPos(2, 64, 0);
        configure(pos, "cts:can_stash", "minecraft:iron_ingot 7");
        // configure gave the prop and the template into slots 0 and 1, so slot 4 is empty and the
        // search is done with an empty hand.
        run("mode survival", "select 4", "look 2 64 0");

        // 30 ticks is half the 60 a can stash with loot needs. The frame output carries the HUD
        // text with the prop's name.
        String early = run("hold 30", "frame");
        assertTrue(early.contains("[sound] cts:searching"), early);
        assertTrue(early.contains("Can Stash"), "the progress HUD names the prop: " + early);
        run("tick 1");
        assertTrue(stash(pos).isContentsEmpty(), "released before the bar is full");

        // 60 ticks matches the 3 s that searchTimesFollowTheStashRules reads from
        // getEffectiveSearchSeconds for a can stash with loot.
        String out = opensAfter(60);
        assertInstanceOf(CanStashScreen.class, console.host().client().f_91080_);
        assertTrue(out.contains("[sound] cts:canstash"), out);
        assertTrue(level().m_8055_(pos).m_61143_(CanStashBlock.LOOTED));
        List<Integer> filled = filledSlots(stash(pos));
        // The roll may split the 7 ingots over several slots, so they are summed across every
        // filled one.
        assertEquals(7, filled.stream().mapToInt(i -> stash(pos).getContents().getStackInSlot(i).m_41613_()).sum());

        int pile = stash(pos).getContents().getStackInSlot(filled.get(0)).m_41613_();
        run("click " + filled.get(0) + " shift");
        // The inventory still holds the 7 ingots that configure gave, so taking one pile of n
        // makes 7 + n; a pile of 3 makes 10.
        assertEquals(7 + pile, countInInventory("minecraft:iron_ingot"), "taken into the inventory");
    }

    @Test
    void searchTimesFollowTheStashRules() {
        BlockPos plain = new BlockPos(-2, 64, 0);
        BlockPos safe = new BlockPos(-2, 64, 2);
        configure(plain, "cts:can_stash", "minecraft:apple 3");
        configure(safe, "cts:safe", "minecraft:apple 3");
        BlockPos empty = new BlockPos(-2, 64, -2);
        // The medkit gets no template, so it has nothing to roll; that is why its time is 1 s.
        run("give cts:medkit", "select 2", "place -2 63 -2 up");
        assertEquals(3, stash(plain).getEffectiveSearchSeconds());
        assertEquals(12, stash(safe).getEffectiveSearchSeconds());
        assertEquals(1, stash(empty).getEffectiveSearchSeconds(), "nothing to find");

        run("mode survival", "select 4", "look -2 64 2");
        // 240 ticks is the safe's 12 s. Once the safe has been opened with loot left, its time
        // drops to 6 s, which is 120 ticks.
        opensAfter(240);
        run("key escape", "tick 1");
        assertEquals(6, stash(safe).getEffectiveSearchSeconds(), "opened with loot left: halved");
        opensAfter(120);

        // After setupAirdrop the same can stash needs 20 s, more than the safe.
        stash(plain).setupAirdrop("cts:airdrop");
        assertEquals(20, stash(plain).getEffectiveSearchSeconds());
    }

    @Test
    void openRequestWithoutAFinishedSearchIsRefused() {
        BlockPos pos = new BlockPos(0, 64, 3);
        configure(pos, "cts:can_stash", "minecraft:apple 2");
        run("mode survival");
        // The packet is sent straight through the channel with no hold at all, so the server alone
        // must turn it down.
        ModNetwork.CHANNEL.sendToServer(new OpenCanStashPacket(pos));
        Packets.deliverAll();
        assertFalse(menuOpen());
        assertTrue(stash(pos).isContentsEmpty(), "nothing rolled");
    }

    @Test
    void toolRequiredPropOpensOnlyWithAToolAndUsesItUp() {
        BlockPos pos = new BlockPos(3, 64, -3);
        // The give commands fill slot 0 with the toolbox, slot 1 with the pickaxe, slot 2 with
        // three sticks and slot 3 with two bread. Slot 5 is empty for the config sneak-use.
        run("give cts:toolbox", "give minecraft:iron_pickaxe", "give minecraft:stick 3", "give minecraft:bread 2",
                "place 3 63 -3 up", "select 5", "use 3 64 -3 sneak", "press 4", "key escape", "mode survival", "look 3 64 -3");
        String bare = run("frame");
        // With no tools set up yet, the HUD only says that a tool is needed.
        assertTrue(bare.contains("  Toolbox\n  [Right Button] Needs a tool\n"), bare);
        // This click sequence on the config screen sets up the required tools; the refusal text
        // below names them as Iron Pickaxe and Stick.
        run("mode creative", "use 3 64 -3 sneak", "click 55", "click 63", "click 55", "click 56", "click 64", "click 56", "click 57", "click 0", "click 57",
                "key escape");
        assertTrue(stash(pos).requiresTool());
        run("mode survival", "look 3 64 -3", "select 3");
        // 70 ticks is longer than the 60 the pickaxe needs below, so holding bread that long must
        // still not open the prop.
        String refused = run("frame", "hold 70");
        assertTrue(refused.contains("Needs Iron Pickaxe, Stick"), refused);
        assertFalse(menuOpen(), "bread is no tool");

        run("select 1", "tick 1");
        opensAfter(60);
        // The pickaxe loses one point of durability per search and the stick stack loses one of
        // its 3. The second search, with loot left from the first, takes 40 ticks instead of 60.
        assertEquals(1, console.host().serverPlayer().m_150109_().m_8020_(1).m_41773_(), "one durability used");
        run("key escape", "select 2", "tick 1");
        opensAfter(40);
        assertEquals(2, console.host().serverPlayer().m_150109_().m_8020_(2).m_41613_(), "one stick used");
    }

    @Test
    void everyPropOfTheFamilyPlacesSearchesAndOpens() {
        List<Block> family = new ArrayList<>();
        for (RegistryObject<Block> entry : ModBlocks.BLOCKS.getEntries()) {
            Block block = entry.get();
            if (block instanceof CanStashBlock) family.add(block);
        }
        // The family count is pinned at 56, so any change in how many blocks are CanStashBlock
        // fails here.
        assertEquals(56, family.size());
        run("mode survival");
        for (Block block : family) {
            String id = BuiltInRegistries.f_256975_.m_7981_(block).toString();
            run("give " + id, "select 0");
            String placed = run("place 3 63 2 up");
            assertSame(block, level().m_8055_(new BlockPos(3, 64, 2)).m_60734_(), id + ": " + placed);
            CanStashBlockEntity stash = stash(new BlockPos(3, 64, 2));
            assertNotNull(((EntityBlock) block).m_142354_(level(), stash.m_58900_(), stash.m_58903_()), id + ": the server ticks its respawn");
            run("look 3 64 2");
            // Props placed here get no template, so the 1 s search of a prop with nothing to find
            // applies: 20 ticks.
            opensAfter(20);
            run("key escape");
            // A survival break must leave the prop standing. Only the creative break after it
            // removes the prop, freeing 3 64 2 for the next one in the loop.
            run("break 3 64 2");
            assertSame(block, level().m_8055_(new BlockPos(3, 64, 2)).m_60734_(), id + ": only creative players break props");
            run("mode creative", "break 3 64 2", "mode survival");
            assertTrue(level().m_8055_(new BlockPos(3, 64, 2)).m_60795_(), id + " broken");
        }
    }

    /** Creative, with an emptied inventory: places the prop and copies the given stack into template slot 0 on its config screen. */
    private static void configure(BlockPos pos, String prop, String template) {
        // below is the block under pos, whose top face the prop is placed on; at is pos itself,
        // the target of the sneak-use.
        String below = pos.m_123341_() + " " + (pos.m_123342_() - 1) + " " + pos.m_123343_();
        String at = pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
        console.host().serverPlayer().m_150109_().m_6211_();
        console.host().serverPlayer().f_36095_.m_38946_();
        run("mode creative", "give " + prop, "give " + template, "select 0", "place " + below + " up",
                "select 5", "use " + at + " sneak", "click 55", "click 0", "click 55", "key escape");
        assertNotNull(stash(pos));
        assertFalse(stash(pos).getTemplate().getStackInSlot(0).m_41619_(), "template set on " + prop);
    }

    /**
     * The bar takes that many ticks: released one tick early nothing opens; held the full time, the
     * open request goes out as the bar fills and the menu opens (at the latest on the next tick).
     */
    private static String opensAfter(int ticks) {
        // For ticks = 60: hold 59 plus one tick leaves no menu, then hold 60 plus one tick must
        // show CanStashMenu. The output of both runs is joined so callers can look for sounds in
        // it.
        String out = run("hold " + (ticks - 1), "tick 1");
        assertFalse(menuOpen(), "released one tick early");
        out += run("hold " + ticks, "tick 1");
        assertInstanceOf(CanStashMenu.class, console.host().serverPlayer().f_36096_, "open after " + ticks + " ticks");
        return out;
    }

    private static List<Integer> filledSlots(CanStashBlockEntity stash) {
        List<Integer> out = new ArrayList<>();
        // Indexes of every non-empty slot among SLOT_COUNT; the first index feeds the shift-click
        // in the first test.
        for (int i = 0; i < CanStashBlockEntity.SLOT_COUNT; i++) {
            if (!stash.getContents().getStackInSlot(i).m_41619_()) out.add(i);
        }
        return out;
    }

    private static int countInInventory(String id) {
        int n = 0;
        // Adds up every stack of the id in the server player's inventory list, so split piles
        // count together.
        for (ItemStack stack : console.host().serverPlayer().m_150109_().f_35974_) {
            if (BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().equals(id)) n += stack.m_41613_();
        }
        return n;
    }

    private static boolean menuOpen() {
        ServerPlayer player = console.host().serverPlayer();
        // The two menu fields are compared by identity. opensAfter shows that f_36096_ holds the
        // CanStashMenu while a prop is open.
        return player.f_36096_ != player.f_36095_;
    }

    private static CanStashBlockEntity stash(BlockPos pos) {
        return (CanStashBlockEntity) level().m_7702_(pos);
    }

}
