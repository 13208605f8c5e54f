/*
 * Checks the JEI plugin with jei loaded: a loot category built from saved library entries after a
 * reload, info pages for three items, and ghost drags from the JEI list onto the template slots of
 * the stash and plate config screens. hold gives an item and selects the hotbar slot that the give
 * output reports, and id turns a stack into its registry id string. Both tests share one world, so
 * their props stand at different positions.
 */
package cts.yblk.cts.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.LootPlateBlockEntity;

import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;

/** J28: the JEI plugin with jei loaded: the cts:loot category, info pages, ghost drags onto config screens. */
class CtsJeiTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of("jei"), true);
    }

    private static void hold(String give) {
        // Takes the first one-digit number after "slot", so "slot 3:" selects slot 3.
        Matcher slot = Pattern.compile("slot (\\d):").matcher(run("give " + give));
        assertTrue(slot.find(), "no hotbar slot for " + give);
        run("select " + slot.group(1));
    }

    private static String id(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
    }

    @Test
    void lootCategoryListsLibraryEntriesAfterReloadAndInfoPages() {
        hold("cts:can_stash");
        // Slot 8 gives an empty hand for the sneak-use, and a diamond is dragged onto template
        // slot 0 of the new stash.
        run("place 2 63 0 up", "select 8", "use 2 64 0 sneak", "jeidrag minecraft:diamond 0", "key escape");
        hold("cts:chest_library");
        // Sneak-using the stash with the chest library saves it as the entry "Jei Crate". /reload
        // is needed before the JEI category lists that entry.
        run("use 2 64 0 sneak", "type 0 Jei Crate", "press 1", "/reload");
        String jei = run("jei");
        assertTrue(jei.contains("category cts:loot"), jei);
        assertTrue(jei.contains("text: Jei Crate") && jei.contains("1 minecraft:diamond"), jei);
        for (String item : new String[] {"conversion_wand", "chest_library", "loot_book"}) {
            assertTrue(jei.contains("info 1 cts:" + item + ":"), item);
        }
    }

    @Test
    void dragOntoTemplateSlotsChangesTheServerTemplate() {
        hold("cts:can_stash");
        run("place 0 63 3 up");
        hold("cts:loot_plate");
        run("place -2 63 0 up", "select 8");

        run("use 0 64 3 sneak");
        // Drop target 3 is template slot 3. The assertion below reads the server's block entity,
        // so the drag must reach the server, not only change the screen.
        assertTrue(run("jeidrag minecraft:bread 3").contains("dropped 1 minecraft:bread on target 3"));
        CanStashBlockEntity stash = assertInstanceOf(CanStashBlockEntity.class, level().m_7702_(new BlockPos(0, 64, 3)));
        assertEquals("minecraft:bread", id(stash.getTemplate().getStackInSlot(3)));
        run("key escape");

        run("use -2 64 0 sneak");
        assertTrue(run("jeidrag minecraft:apple 0").contains("dropped 1 minecraft:apple on target 0"));
        LootPlateBlockEntity plate = assertInstanceOf(LootPlateBlockEntity.class, level().m_7702_(new BlockPos(-2, 64, 0)));
        assertEquals("minecraft:apple", id(plate.getTemplate().getStackInSlot(0)));
        run("key escape");
    }
}
