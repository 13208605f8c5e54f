/*
 * Uses the conversion wand from the console, in creative, on vanilla chests. It checks the
 * converted block entity, the revert, and the blocks and game mode that are refused. hold gives an
 * item, with NBT where the test needs it, and selects the hotbar slot the give output reports.
 * Each conversion passes through a ConvertConfirmScreen whose button 0 confirms. The tests share
 * one world, so each uses its own position.
 */
package cts.yblk.cts.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.ConvertedContainerBlockEntity;

import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;

/** J20: the conversion wand on vanilla chests, from the console (creative; sneak-use, as the chest would open otherwise). */
class ConversionWandTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of(), true);
    }

    /** Gives the item and selects its hotbar slot. */
    private static void hold(String give) {
        // Takes the first one-digit number after "slot" and fails the test if the give output
        // names none.
        Matcher slot = Pattern.compile("slot (\\d):").matcher(run("give " + give));
        assertTrue(slot.find(), "no hotbar slot for " + give);
        run("select " + slot.group(1));
    }

    @Test
    void chestWithItemsBecomesAnItemsTemplateAndRevertsToTheChest() {
        // The chest carries 5 apples in slot 0 and 2 iron ingots in slot 4. After conversion they
        // become template entries, not real items.
        hold("minecraft:chest 1 {BlockEntityTag:{Items:[{Slot:0b,id:\"minecraft:apple\",Count:5b},{Slot:4b,id:\"minecraft:iron_ingot\",Count:2b}]}}");
        run("place 2 63 0 up");
        BlockPos pos = new BlockPos(2, 64, 0);
        // The chest's state is kept to compare with the mimic and to check that the revert
        // restores exactly that state.
        BlockState chest = level().m_8055_(pos);
        hold("cts:conversion_wand");

        assertTrue(run("use 2 64 0 sneak").contains("screen opened: ConvertConfirmScreen \"Convert this container?\""));
        String confirm = run("press 0");
        assertTrue(confirm.contains("Converted."), confirm);
        // A chest with items opens the stash config screen right after conversion.
        assertTrue(confirm.contains("screen opened: CanStashConfigScreen"), confirm);
        run("key escape");
        ConvertedContainerBlockEntity stash = assertInstanceOf(ConvertedContainerBlockEntity.class, level().m_7702_(pos));
        assertEquals(CanStashBlockEntity.Mode.ITEMS, stash.getMode());
        assertEquals(chest, stash.getMimic());
        assertEquals("minecraft:apple", BuiltInRegistries.f_257033_.m_7981_(stash.getTemplate().getStackInSlot(0).m_41720_()).toString());
        // The 5 apples in the chest set slot 0's maximum count to 5.
        assertEquals(5, stash.getCountMax(0));
        // Ticks twice and then lists entities; with no minecraft:item among them, none of the
        // chest's contents were spilled.
        assertFalse(run("tick 2", "entities").contains("minecraft:item"), "the chest's items are templates only, none dropped");
        assertEquals("minecraft:iron_ingot", BuiltInRegistries.f_257033_.m_7981_(stash.getTemplate().getStackInSlot(4).m_41720_()).toString());

        assertTrue(run("use 2 64 0 sneak").contains("ConvertConfirmScreen \"Revert to the original block?\""));
        assertTrue(run("press 0").contains("Reverted."));
        assertEquals(chest, level().m_8055_(pos));
    }

    @Test
    void lootTableChestKeepsItsTableWithoutTheConfigScreen() {
        // A chest with a LootTable tag and seed instead of items.
        hold("minecraft:chest 1 {BlockEntityTag:{LootTable:\"cts:airdrop\",LootTableSeed:7L}}");
        run("place 0 63 3 up");
        hold("cts:conversion_wand");
        run("use 0 64 3 sneak");
        String confirm = run("press 0");
        assertTrue(confirm.contains("Converted."), confirm);
        // A chest with a table keeps it, so conversion opens no config screen.
        assertFalse(confirm.contains("menu opened"), confirm);
        CanStashBlockEntity stash = assertInstanceOf(ConvertedContainerBlockEntity.class, level().m_7702_(new BlockPos(0, 64, 3)));
        assertEquals(CanStashBlockEntity.Mode.LOOT_TABLE, stash.getMode());
        assertEquals("cts:airdrop", stash.getLootTableId());
    }

    @Test
    void propsPlainBlocksAndSurvivalAreRefused() {
        hold("cts:can_stash");
        run("place -2 63 0 up");
        hold("cts:conversion_wand");
        String prop = run("use -2 64 0 sneak");
        assertTrue(prop.contains("This block cannot be converted."), prop);
        // The plain block at -2 63 2 is refused and stays Blocks.f_50069_.
        assertTrue(run("use -2 63 2 sneak").contains("This block cannot be converted."));
        assertEquals(Blocks.f_50069_, level().m_8055_(new BlockPos(-2, 63, 2)).m_60734_());

        hold("minecraft:chest");
        run("place 0 63 -3 up");
        hold("cts:conversion_wand");
        // In survival the wand answers "Creative only" and opens nothing; finally puts the shared
        // world back in creative for the other tests.
        run("mode survival");
        try {
            String survival = run("use 0 64 -3 sneak");
            assertTrue(survival.contains("Creative only"), survival);
            assertFalse(survival.contains("screen opened"), survival);
        } finally {
            run("mode creative");
        }
    }
}
