/*
 * Checks the entity plate by placing one, filling its EntityPlateScreen from console input and
 * ticking the server to watch the mobs it spawns. A mob counts as the plate's when it is alive and
 * carries the plate's position value under EntityPlateBlockEntity.ENTITY_TAG in its persistent
 * data. So spawned and mobs find the plate's mobs by scanning the level, without the test keeping
 * any list.
 */
package cts.yblk.cts.plate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.block.EntityPlateBlock;
import cts.yblk.cts.blockentity.EntityPlateBlockEntity;
import cts.yblk.cts.client.EntityPlateScreen;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;

/** J10: the entity plate configured in EntityPlateScreen spawns waves of mobs from the console. */
class EntityPlateTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of(), true);
    }

    /** The living mobs the plate at pos spawned, by type id, e.g. ["minecraft:pig", ...]. */
    private static List<String> mobs(BlockPos pos) {
        // Sorted ids make whole-list comparisons such as List.of("minecraft:cow") independent of
        // spawn order.
        return spawned(pos).stream().map(e -> BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()).toString()).sorted().toList();
    }

    private static List<Entity> spawned(BlockPos pos) {
        return level().allEntities().stream().filter(e -> e.m_6084_()
                && e.getPersistentData().m_128454_(EntityPlateBlockEntity.ENTITY_TAG) == pos.m_121878_()).toList();
    }

    /** Creative: place a plate at x 64 z and open its screen with an empty hand. */
    private static void openNewPlate(int x, int z) {
        run("mode creative");
        run("give cts:entity_plate");
        // The plate is assumed to land in hotbar slot 0, and slot 8 to be empty so that the
        // sneak-use opens the screen.
        run("select 0");
        run("place " + x + " 63 " + z + " up");
        run("select 8");
        run("use " + x + " 64 " + z + " sneak");
        assertInstanceOf(EntityPlateScreen.class, console.host().client().f_91080_);
    }

    @Test
    void configuredPlateSpawnsWavesAfterTheMobsDie() {
        BlockPos pos = new BlockPos(4, 64, 4);
        openNewPlate(4, 4);
        run("type 4 minecraft:zom");
        run("key tab");
        run("type 6 pig");
        run("type 2 3");
        run("press 1");
        run("press 0");
        run("key escape");
        assertNull(console.host().client().f_91080_);
        EntityPlateBlockEntity plate = (EntityPlateBlockEntity) level().m_7702_(pos);
        assertEquals("minecraft:zombie", plate.getEntityId(0), "completed from the suggestions");
        assertEquals(5, plate.getCount());
        assertFalse(plate.isRandomize());
        assertEquals(3, plate.getRespawnSeconds());

        run("tick 1");
        // Two ids with a count of 5 give 10 mobs, 5 of each, so the count applies per id.
        assertEquals(10, mobs(pos).size());
        assertEquals(5, mobs(pos).stream().filter("minecraft:zombie"::equals).count());
        run("tick 100");
        assertEquals(10, mobs(pos).size(), "no wave while the mobs live");
        for (Entity mob : spawned(pos)) run("kill " + mob.m_19879_());
        // Tracked is read as a list of compounds, NBT type 10, and it empties once the deaths are
        // seen.
        assertTrue(plate.m_187482_().m_128437_("Tracked", 10).isEmpty(), "EntityPlateEvents saw the deaths");
        // At 20 ticks a second the 3 s cooldown is 60 ticks: nothing spawns during those 60, and
        // the next tick brings the full wave of 10.
        run("tick 60");
        assertTrue(mobs(pos).isEmpty(), "cooldown of 3 s after the deaths");
        run("tick 1");
        assertEquals(10, mobs(pos).size());
    }

    @Test
    void unknownIdsAreRefusedAndAMobThatLeavesReleasesThePlate() {
        BlockPos pos = new BlockPos(-3, 64, 3);
        openNewPlate(-3, 3);
        run("type 4 zombiee");
        run("type 6 cts:nothing");
        run("type 2 0");
        run("key escape");
        // The id is stored as typed even though no entity type has it, and the plate stays
        // unconfigured, so ticking spawns nothing.
        assertEquals("zombiee", ((EntityPlateBlockEntity) level().m_7702_(pos)).getEntityId(0), "kept, but names no type");
        assertFalse(level().m_8055_(pos).m_61143_(EntityPlateBlock.CONFIGURED));
        run("tick 5");
        assertTrue(mobs(pos).isEmpty());

        run("use -3 64 3 sneak");
        run("type 8 cow");
        run("key escape");
        run("key escape");
        assertNull(console.host().client().f_91080_, "the first escape closes the id suggestions");
        assertTrue(level().m_8055_(pos).m_61143_(EntityPlateBlock.CONFIGURED));
        run("tick 1");
        // Only the cow spawns, so the two unknown ids in the other boxes are skipped while one
        // valid id is present.
        assertEquals(List.of("minecraft:cow"), mobs(pos));
        run("tick 50");
        assertEquals(1, mobs(pos).size());
        // Moving the cow from x -3 to x 200.5 puts it more than 200 blocks off; with respawn 0,
        // the next ticks spawn a second cow.
        spawned(pos).get(0).m_6034_(200.5, 64, 3.5);
        run("tick 2");
        assertEquals(2, mobs(pos).size(), "a mob 100+ blocks away no longer holds the plate (respawn 0)");
    }
}
