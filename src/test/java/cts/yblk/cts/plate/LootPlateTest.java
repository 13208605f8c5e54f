/*
 * Covers the loot plate from the console: placement on floor and wall and removal with its
 * support, item templates and the entry editor in LootPlateScreen, pickup and timed respawn, and a
 * datapack loot table rolled per player. Each test calls fresh first, so mode and inventory do not
 * carry over, while placed blocks and the console stay for the whole class. Counts are read
 * directly from the server player's inventory rather than from console output.
 */
package cts.yblk.cts.plate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.block.LootPlateBlock;
import cts.yblk.cts.blockentity.LootPlateBlockEntity;
import cts.yblk.cts.client.LootPlateScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Packets;

/** J9: the loot plate placed, configured in LootPlateScreen, picked up and respawned from the console. */
class LootPlateTest extends ConsoleTest {
    private static final String IRON = "minecraft:iron_ingot";
    private static final String APPLE = "minecraft:apple";
    @BeforeAll
    static void start(@TempDir Path dir) throws IOException {
        Path pack = dir.resolve("saves/world/datapacks/plates");
        Files.createDirectories(pack.resolve("data/mine/loot_tables"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"plates\"}}");
        // The table gives exactly 3 apples per roll, so each pickup adds a fixed 3.
        Files.writeString(pack.resolve("data/mine/loot_tables/plate.json"), "{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": "
                + "\"minecraft:item\", \"name\": \"minecraft:apple\", \"functions\": [{\"function\": \"minecraft:set_count\", \"count\": 3}]}]}]}");
        console = Console.start(dir, Set.of(), true);
    }

    private static LootPlateBlockEntity plate(BlockPos pos) {
        return (LootPlateBlockEntity) level().m_7702_(pos);
    }

    /** Each test starts in that mode with an empty inventory (as /clear). */
    private static void fresh(String mode) {
        run("mode " + mode);
        console.host().serverPlayer().m_150109_().m_6211_();
        console.host().serverPlayer().f_36095_.m_38946_();
        // Delivering queued packets here lets the client see the emptied inventory before the next
        // commands act on it.
        Packets.deliverAll();
    }

    private static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
    }

    private static int count(ServerPlayer player, String id) {
        int n = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            // Matching stacks are summed over every inventory slot, so items split across several
            // stacks all count.
            if (player.m_150109_().m_8020_(i).m_150930_(item(id))) n += player.m_150109_().m_8020_(i).m_41613_();
        }
        return n;
    }

    @Test
    void placedOnFloorAndWallAndPopsOffWithItsSupport() {
        fresh("creative");
        run("give cts:loot_plate");
        run("give minecraft:stone");
        run("select 0");
        run("place -3 63 -3 up");
        assertEquals(Direction.UP, level().m_8055_(new BlockPos(-3, 64, -3)).m_61143_(LootPlateBlock.FACING));
        run("select 1");
        run("place -5 63 -3 up");
        run("select 0");
        // This places the plate against the east face of the stone at -5,64,-3, so it sits at
        // -4,64,-3 facing east.
        run("place -5 64 -3 east");
        BlockPos wall = new BlockPos(-4, 64, -3);
        assertEquals(Direction.EAST, level().m_8055_(wall).m_61143_(LootPlateBlock.FACING));
        run("break -5 64 -3");
        assertTrue(level().m_8055_(wall).m_60795_(), "popped off with the wall");
    }

    @Test
    void itemsConfiguredInTheScreenArePickedUpAndRespawn() {
        BlockPos pos = new BlockPos(2, 64, 2);
        fresh("creative");
        run("give cts:loot_plate");
        run("select 0");
        run("place 2 63 2 up");
        run("give minecraft:iron_ingot 5");
        run("select 8");
        run("use 2 64 2 sneak");
        assertInstanceOf(LootPlateScreen.class, console.host().client().f_91080_);
        // Picking up the 5 iron, dropping them on template slot 0 and taking them back keeps all 5
        // in the inventory, and the template's min starts at 5.
        run("click 55");
        run("click 0");
        run("click 55");
        assertEquals(5, plate(pos).getCountMin(0));
        assertTrue(plate(pos).getDisplayedItem().m_150930_(item(IRON)));

        // the entry editor (right-click on the template; sliders at x+20..x+156): min 2, max 4, chance 50, Done
        run("click 0 right");
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) console.host().client().f_91080_;
        int x = screen.getGuiLeft() + 20;
        // Rows are 22 px apart starting at guiTop+41, and the track runs 136 px from x; x+68 is
        // half the track, which sets the chance to 50.
        int y = screen.getGuiTop() + 36 + 5;
        run("mouse " + (x + 3) + " " + y);
        run("mouse " + (x + 7) + " " + (y + 22));
        run("mouse " + (x + 68) + " " + (y + 44));
        run("mouse " + (x + 60) + " " + (y + 66));
        assertEquals(2, plate(pos).getCountMin(0));
        assertEquals(4, plate(pos).getCountMax(0));
        assertEquals(50, plate(pos).getChance(0));

        run("type 2 2");
        run("key escape");
        assertNull(console.host().client().f_91080_);
        assertEquals(2, plate(pos).getRespawnSeconds());

        run("mode survival");
        ServerPlayer dev = console.host().serverPlayer();
        run("use 2 64 2");
        // Five iron stayed in the inventory, and the 5 on display, rolled while min was still 5,
        // are picked up, giving 10.
        assertEquals(10, count(dev, IRON), "the shown 5, rolled before the edit");
        assertTrue(plate(pos).getDisplayedItem().m_41619_());
        run("tick 39");
        assertTrue(plate(pos).getDisplayedItem().m_41619_());
        // At 20 ticks a second, 2 s is 40 ticks: after 39 ticks the plate is still empty, and the
        // 40th shows a new stack within the edited range of 2 to 4.
        run("tick 1");
        int shown = plate(pos).getDisplayedItem().m_41613_();
        assertTrue(plate(pos).getDisplayedItem().m_150930_(item(IRON)) && shown >= 2 && shown <= 4, "respawned after 2 s: " + shown);
        run("use 2 64 2");
        assertEquals(10 + shown, count(dev, IRON));
    }

    @Test
    void lootTablePerPlayerRollsOncePerPlayerUntilRefilled() {
        BlockPos pos = new BlockPos(0, 64, 4);
        fresh("creative");
        run("give cts:loot_plate");
        run("select 0");
        run("place 0 63 4 up");
        run("select 8");
        run("use 0 64 4 sneak");
        run("press 0");
        run("type 1 mine:pl");
        // Typing mine:pl and pressing tab completes the id from the suggestions to mine:plate.
        run("key tab");
        run("type 2 0");
        run("press 3");
        run("key escape");
        assertEquals("mine:plate", plate(pos).getLootTableId());
        assertTrue(plate(pos).isPerPlayerLoot());

        run("mode survival");
        ServerPlayer dev = console.host().serverPlayer();
        int apples = count(dev, APPLE);
        run("use 0 64 4");
        assertEquals(apples + 3, count(dev, APPLE));
        run("tick 100");
        run("use 0 64 4");
        // With respawn 0, the same player gets nothing from a second use, even 100 ticks later.
        assertEquals(apples + 3, count(dev, APPLE), "respawn 0: once per player");

        ServerPlayer alex = new ServerPlayer(console.host().server(), level(), "Alex", 0);
        alex.m_6034_(0.5, 64, 4.5);
        console.host().server().m_6846_().placeNewPlayer(alex);
        // The block state's use is called directly for Alex, with a hit on the plate's up face.
        level().m_8055_(pos).m_60664_(level(), alex, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        assertEquals(3, count(alex, APPLE), "another player rolls his own");

        run("mode creative");
        run("use 0 64 4 sneak");
        // Button 4 refills the plate, which must clear this player's wait so that the next use
        // rolls another 3 apples.
        run("press 4");
        run("key escape");
        run("mode survival");
        run("use 0 64 4");
        assertEquals(apples + 6, count(dev, APPLE), "Refill now clears the player's wait");
    }
}
