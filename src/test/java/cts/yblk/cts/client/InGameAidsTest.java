/*
 * Checks the aids drawn while playing: the prompt and outline for the block looked at, the
 * progress hud while use is held, creative inventory folders and item tooltip hints. The class
 * starts one console, fills the hotbar, and places a medkit, barricade, metal ore and loot plate.
 * Each test then switches mode and hotbar slot and reads the drawn frame as text. The tests share
 * that world, so the plate configured in one test stays configured for the others.
 */
package cts.yblk.cts.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cts.yblk.cts.ConsoleTest;

import standin.host.Console;
import standin.host.Packets;

/** J25: TargetPrompt, ActionProgressHud, PlateOutlineEvents, ItemTooltipHints, CreativeFolderTab. */
class InGameAidsTest extends ConsoleTest {
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of(), true);
        // Hotbar: 0 medkit, 1 barricade, 2 metal ore, 3 loot plate, 4 apples, 5 pickaxe.
        for (String item : new String[] {"cts:medkit", "cts:barricade", "cts:metal_ore", "cts:loot_plate", "minecraft:apple 3",
                "minecraft:iron_pickaxe"}) {
            console.run("give " + item);
        }
        // Each item is placed on the top face of a block at y 63, so it stands at y 64, where the
        // later look commands aim. The select before each place picks which hotbar item goes down.
        console.run("select 0");
        console.run("place 2 63 0 up");
        console.run("select 1");
        console.run("place 4 63 0 up");
        console.run("select 2");
        console.run("place 6 63 0 up");
        console.run("select 3");
        console.run("place 0 63 3 up");
    }

    /**
     * Switches to survival before choosing the slot, because the prompts checked are a survival
     * player's. Slot 8 is left empty by the gives, and slot 5 holds the pickaxe.
     */
    private static void survival(int slot) {
        console.run("mode survival");
        console.run("select " + slot);
    }

    @Test
    void promptOutlineAndProgressHud() {
        survival(8);
        console.run("look 2 64 0");
        String frame = console.run("frame");
        assertTrue(frame.contains("outline at 2 64 0 hidden"), frame);
        assertTrue(frame.contains("  Medkit\n  [Right Button] to search"), frame);

        // Holding use for 5 ticks replaces the button hint with progress, shown as a 0.x fraction
        // under the name. The tick afterwards lets the hold end before the next look.
        console.run("hold 5");
        frame = console.run("frame");
        assertTrue(frame.matches("(?s).*  Medkit\n  0\\.\\d\n.*"), frame);
        console.run("tick 1");

        // With an empty hand the ore asks for a pickaxe. After switching to slot 5 it offers to
        // break, like the barricade.
        console.run("look 6 64 0");
        assertTrue(console.run("frame").contains("  Metal Ore\n  [Right Button] Needs a pickaxe"));
        survival(5);
        assertTrue(console.run("frame").contains("  Metal Ore\n  [Right Button] to break"));
        console.run("look 4 64 0");
        assertTrue(console.run("frame").contains("  Barricade\n  [Right Button] to break"));
        console.run("look 6 64 0");
        // While a break is under way the button part of the hint is dropped and only "to break"
        // remains.
        console.run("hold 10");
        assertTrue(console.run("frame").contains("  Metal Ore\n  to break\n"));
        console.run("tick 1");

        // In creative the searchable prop keeps its outline; an unconfigured plate always does.
        console.run("mode creative");
        console.run("look 2 64 0");
        assertTrue(console.run("frame").contains("outline at 2 64 0 shown"));
        console.run("look 0 64 3");
        assertTrue(console.run("frame").contains("outline at 0 64 3 shown"));
    }

    @Test
    void configuredPlateHidesItsOutlineAndOffersThePickup() {
        console.run("mode creative");
        console.run("select 8");
        console.run("use 0 64 3 sneak");
        // 54 + 4 is hotbar slot 4 in the configuration menu, the apples, and clicking 0 puts them
        // on the plate's first entry. The two ticks let the setup reach the server before the
        // survival look.
        console.run("click " + (54 + 4));
        console.run("click 0");
        console.run("key escape");
        console.run("tick 2");
        survival(8);
        console.run("look 0 64 3");
        String frame = console.run("frame");
        assertTrue(frame.contains("outline at 0 64 3 hidden"), frame);
        assertTrue(frame.contains("  Apple\n  [Right Button] to pick up"), frame);
    }

    @Test
    void creativeFoldersAndTooltipHints() {
        console.run("mode creative");
        console.run("key inventory");
        String frame = console.run("frame");
        assertTrue(frame.contains("  Props\n  -\n"), frame);
        // Clicking a header closes its folder: Blocks and Breakables move up into view.
        console.run("click 9");
        console.run("frame");
        console.run("click 18");
        frame = console.run("frame");
        assertTrue(frame.contains("  Props\n  +\n  Blocks\n  +\n  Breakables\n  -\n"), frame);
        assertFalse(frame.contains("[cts:medkit]"), frame);

        // With both folders closed, slot 0 is the loot plate and slots 36 and 39 are the barricade
        // and the harvest tree, each with its tooltip lines.
        assertTrue(hover(0).contains("tooltip: Loot Plate\n  tooltip: Sneak-use in creative to configure."));
        assertTrue(hover(36).contains("tooltip: Barricade\n  tooltip: Break with an axe or pickaxe"));
        assertTrue(hover(39).contains("tooltip: Harvest Tree\n  tooltip: Chop with an axe for wood; it grows back.\n"
                + "  tooltip: Needs free room to grow.\n  tooltip: Sneak-use in creative to configure."));
        // Moving the cursor to -1, -1 leaves every slot, and the same two clicks open the closed
        // folders again.
        console.run("mouse -1 -1 move");
        console.run("click 9");
        console.run("click 18");
        // Scrolled to the bottom, closing Breakables (visible row 3) shows the top again, headers and all.
        Screen screen = console.host().client().f_91080_;
        for (int i = 0; i < 7; i++) screen.m_6050_(0, 0, -1);
        console.run("click 27");
        assertTrue(console.run("frame").contains("  Props\n  -\n"));
        // Six more scroll steps move down again before the click at slot 36. Escape and the packet
        // delivery leave no screen or queued packet behind.
        for (int i = 0; i < 6; i++) screen.m_6050_(0, 0, -1);
        console.run("click 36");
        console.run("key escape");
        Packets.deliverAll();
    }

    /** The frame drawn with the cursor moved over slot n of the open container screen. */
    private static String hover(int n) {
        // Adding 8 to the slot's offsets from the screen origin aims at the middle of a 16-pixel
        // slot. n indexes the menu's slot list, not the player inventory.
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) console.host().client().f_91080_;
        Slot slot = screen.m_6262_().f_38839_.get(n);
        console.run("mouse " + (screen.getGuiLeft() + slot.f_40220_ + 8) + " " + (screen.getGuiTop() + slot.f_40221_ + 8) + " move");
        return console.run("frame");
    }
}
