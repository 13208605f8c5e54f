/*
 * Each test goes through openAndRestore, on a console started after a datapack is written into the
 * world folder. openAndRestore sets the block's respawn through its config screen in creative. In
 * survival it then checks three things: a wrong tool leaves the block whole, the right tool breaks
 * it on exactly the 100th held tick, and it is restored 40 ticks later. Afterwards each test
 * checks the damage on the right tool in slot 2; the ore test also checks the nuggets handed to
 * the player.
 */
package cts.yblk.cts.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.client.BarricadeConfigScreen;
import cts.yblk.cts.client.MetalOreConfigScreen;
import cts.yblk.cts.client.VentilationGrilleConfigScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Packets;

/** J11-J13: barricade, ventilation grille and metal ore opened by holding use with the right tool, restored, configured. */
class BreakableBlocksTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        // The datapack puts minecraft:shears into the cts:screwdrivers item tag, and the grille
        // test opens its grille with shears only through that tag. The files are written before
        // Console.start so that the world under dir starts with the pack already in place.
        Path pack = dir.resolve("saves/world/datapacks/tools");
        Files.createDirectories(pack.resolve("data/cts/tags/items"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"tools\"}}");
        Files.writeString(pack.resolve("data/cts/tags/items/screwdrivers.json"), "{\"values\": [\"minecraft:shears\"]}");
        console = Console.start(dir, Set.of(), true);
    }

    /**
     * Creative: the block is placed at pos (by "place placeOn"), its config screen sets the respawn
     * to 2 s; survival: nothing happens with the wrong tool (slot 1), then the right one (slot 2)
     * opens it after 5 s; it is back after 2 s. Returns what the opening printed.
     */
    private static String openAndRestore(String block, BlockPos pos, BooleanProperty broken, String placeOn,
            Class<?> screen, String wrong, String tool) {
        // Position string reused by the use and look commands below, so both aim at the same
        // block.
        String at = pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
        run("mode creative");
        ServerPlayer dev = console.host().serverPlayer();
        // Emptying the inventory and delivering packets first makes the three give commands fill
        // slots 0, 1 and 2, which the select commands rely on. Slot 8 holds none of the three.
        dev.m_150109_().m_6211_();
        dev.f_36095_.m_38946_();
        Packets.deliverAll();
        run("give " + block);
        run("give " + wrong);
        run("give " + tool);
        run("select 0");
        run("place " + placeOn);
        run("select 8");
        run("use " + at + " sneak");
        assertInstanceOf(screen, console.host().client().f_91080_);
        run("type 0 2");
        run("key escape");
        assertNull(console.host().client().f_91080_);
        // Field 0 of the screen, typed as 2, must end up as RespawnSeconds 2 in the block entity's
        // saved data; this is what makes the restore come 40 ticks after opening.
        assertEquals(2, level().m_7702_(pos).m_187482_().m_128451_("RespawnSeconds"));

        run("mode survival");
        run("look " + at);
        run("select 1");
        // 120 held ticks with the wrong tool is longer than the 100 the right tool needs, so a
        // missing tool check would break the block here.
        run("hold 120");
        assertFalse(level().m_8055_(pos).m_61143_(broken), "nothing happens with " + wrong);
        run("select 2");
        // Holding 99 ticks and then 1 more pins the opening to exactly the 100th tick, 5 s at 20
        // ticks per second. The output of that last tick is what gets returned.
        run("hold 99");
        assertFalse(level().m_8055_(pos).m_61143_(broken));
        String opened = run("hold 1");
        assertTrue(level().m_8055_(pos).m_61143_(broken), opened);
        // A respawn of 2 s is 40 ticks: after 39 the block is still broken, and the 40th tick
        // restores it.
        run("tick 39");
        assertTrue(level().m_8055_(pos).m_61143_(broken));
        run("tick 1");
        assertFalse(level().m_8055_(pos).m_61143_(broken), "restored after 2 s");
        return opened;
    }

    /**
     * Damage of the stack in the given inventory slot; in every test slot 2 holds the right tool.
     */
    private static int damage(int slot) {
        return console.host().serverPlayer().m_150109_().m_8020_(slot).m_41773_();
    }

    @Test
    void barricadeBrokenWithAnAxeAndRestored() {
        openAndRestore("cts:barricade", new BlockPos(3, 64, 0), BarricadeBlock.BROKEN, "3 63 0 up",
                BarricadeConfigScreen.class, "minecraft:stick", "minecraft:iron_axe");
        assertEquals(3, damage(2));
    }

    @Test
    void grilleOpenedWithATaggedScrewdriverAndResealed() {
        run("mode creative");
        run("give minecraft:stone");
        run("select 0");
        // The grille needs a wall. Stone placed on top of 3 63 -2 stands at 3 64 -2, and the
        // grille placed against that stone's west face lands at 2 64 -2.
        run("place 3 63 -2 up");
        String opened = openAndRestore("cts:ventilation_grille", new BlockPos(2, 64, -2), VentilationGrilleBlock.BROKEN,
                "3 64 -2 west", VentilationGrilleConfigScreen.class, "minecraft:iron_axe", "minecraft:shears");
        assertTrue(opened.contains("[sound] cts:vent_open"), opened);
        assertEquals(3, damage(2));
    }

    @Test
    void metalOreMinedWithAPickaxeThrowsNuggetsToThePlayer() {
        openAndRestore("cts:metal_ore", new BlockPos(0, 64, 3), MetalOreBlock.BROKEN, "0 63 3 up",
                MetalOreConfigScreen.class, "minecraft:iron_axe", "minecraft:iron_pickaxe");
        // The pickaxe takes 1 damage where the axe and shears take 3. The nuggets land in slot 3,
        // the first slot after the block, axe and pickaxe, with a count from 1 to 3.
        assertEquals(1, damage(2));
        ItemStack nuggets = console.host().serverPlayer().m_150109_().m_8020_(3);
        assertEquals(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft:iron_nugget")), nuggets.m_41720_());
        assertTrue(nuggets.m_41613_() >= 1 && nuggets.m_41613_() <= 3, "nuggets: " + nuggets.m_41613_());
    }
}
