/*
 * Places one of every prop, plus a chest turned into a prop with the conversion wand, and checks
 * that the frame draws each placed block entity whose type has a registered renderer. The second
 * test calls an airdrop and follows it from plane to falling crate to landed block. It reads
 * sounds, particles and entity counts from the console output. Both tests count block entities by
 * scanning the loaded chunks on each call, so the counts follow the current world.
 */
package cts.yblk.cts.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.entity.AirdropEntity;
import cts.yblk.cts.entity.AirdropPlaneEntity;
import cts.yblk.cts.registry.ModBlockEntities;

import dev.latvian.mods.kubejs.event.EventHandler;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.ForgeHooksClient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;

/** J26: every renderer ClientSetup registered runs in a frame; airdrop plane, crate, smoke and sounds. */
class RenderersTest extends ConsoleTest {
    /**
     * Twenty props, placed 3 blocks apart along z 20 from x -30 to x 27.
     */
    private static final String[] PROPS = {"loot_plate", "entity_plate", "chest", "airdrop", "barricade", "dresser_oak",
            "cash_register", "kitchen_drawer_oak", "ammo_box", "weapon_case", "toolbox", "medkit", "toilet", "safe",
            "microwave", "fridge", "washing_machine", "medical_crate", "crate", "waste_drum"};
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of(), false);
    }

    /**
     * Returns one type per block entity in every loaded chunk and keeps duplicates, so a type
     * appears once for each placed block.
     */
    private static List<BlockEntityType<?>> blockEntityTypes() {
        List<BlockEntityType<?>> types = new ArrayList<>();
        level().loadedChunks().forEach(c -> c.m_62954_().values().forEach(be -> types.add(be.m_58903_())));
        return types;
    }

    /**
     * Counts airdrop block entities, so a landed crate raises this by one.
     */
    private static long crates() {
        return blockEntityTypes().stream().filter(t -> t == ModBlockEntities.AIRDROP.get()).count();
    }

    @Test
    void everyBlockEntityRendererRunsInAFrame() {
        // Survival placing uses the item up, so each prop goes from hotbar slot 0.
        int x = -30;
        for (String prop : PROPS) {
            console.run("give cts:" + prop);
            console.run("place " + x + " 63 20 up");
            x += 3;
        }
        console.run("give minecraft:chest");
        console.run("place -3 63 -3 up");
        console.run("mode creative");
        console.run("give cts:conversion_wand");
        // The wand is used on the chest and button 0 is pressed. The two ticks afterwards let the
        // result settle before counting.
        console.run("use -3 64 -3");
        console.run("press 0");
        console.run("mode survival");
        console.run("tick 2");

        Set<BlockEntityType<?>> rendered = ForgeHooksClient.BLOCK_ENTITY_RENDERERS.keySet();
        // Every type with a renderer must be among the placed ones, so none goes unchecked. The
        // frame's count is then compared with placed block entities whose type has a renderer.
        assertTrue(blockEntityTypes().containsAll(rendered), "placed " + blockEntityTypes());
        long withRenderer = blockEntityTypes().stream().filter(rendered::contains).count();
        String frame = console.run("frame");
        assertTrue(frame.startsWith("frame: " + withRenderer + " block entities"), frame);
    }

    @Test
    void airdropPlaneCrateSmokeAndLandingWithoutKubeJs() {
        // The EventHandler event count is taken first and compared at the end, so the whole
        // airdrop must post no event through it.
        int posted = EventHandler.posted().size();
        long crates = crates();
        console.run("/cts airdrop 20 -20 20 -20");
        // After 101 ticks the plane exists, its sound plays and it is the only entity drawn.
        console.run("tick 101");
        assertTrue(level().allEntities().stream().anyMatch(e -> e instanceof AirdropPlaneEntity));
        String frame = console.run("frame");
        assertTrue(frame.contains("[sound] cts:airdrop NEUTRAL"), frame);
        assertTrue(frame.contains("and 1 entity rendered"), frame);

        String ticks = "";
        // Ticks in steps of 10, up to 600 ticks, until the falling crate appears. ticks keeps only
        // the last step's output.
        for (int i = 0; i < 60 && level().allEntities().stream().noneMatch(e -> e instanceof AirdropEntity); i++) {
            ticks = console.run("tick 10");
        }
        // The plane flies on after the drop: crate and plane are both drawn.
        frame = console.run("frame");
        assertTrue(frame.contains("and 2 entities rendered"), frame);
        ticks += console.run("tick 10");
        assertTrue(ticks.contains("[particle] cts:airdrop_smoke at "), ticks);

        // Waits up to 2000 more ticks for a new airdrop block entity, then requires exactly one
        // more and no falling crate left.
        for (int i = 0; i < 200 && crates() == crates; i++) console.run("tick 10");
        assertEquals(crates + 1, crates());
        assertTrue(level().allEntities().stream().noneMatch(e -> e instanceof AirdropEntity));
        assertTrue(console.run("frame").contains(" block entit"));
        assertEquals(posted, EventHandler.posted().size());
    }
}
