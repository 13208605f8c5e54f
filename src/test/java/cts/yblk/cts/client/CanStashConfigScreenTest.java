/*
 * Drives a can stash through its creative configuration screen with scripted console commands and
 * checks each result on the server-side block entity. One console starts for the whole class. The
 * player is in creative with the needed items, and one stash is placed at POS. All tests share
 * that world, so settings written by one test remain for the next. Each screen click is followed
 * by delivering queued packets, which is how a change reaches the server before an assertion reads
 * it. The last test sends an update packet by hand to check that the server takes settings only
 * from a creative player.
 */
package cts.yblk.cts.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.ConsoleTest;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.menu.CanStashConfigMenu;
import cts.yblk.cts.menu.CanStashMenu;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.UpdateCanStashPacket;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Console;
import standin.host.Packets;

/** J6: a creative player sets a prop up on CanStashConfigScreen; every control reaches the block entity on the server. */
class CanStashConfigScreenTest extends ConsoleTest {
    /**
     * The stash is placed on the top face of the block at 2 63 0, so it stands one block higher,
     * here.
     */
    private static final BlockPos POS = new BlockPos(2, 64, 0);
    @BeforeAll
    static void start(@TempDir Path dir) {
        console = Console.start(dir, Set.of());
        run("mode creative", "give cts:can_stash", "give minecraft:iron_ingot 10", "give minecraft:iron_sword",
                "give minecraft:iron_pickaxe", "place 2 63 0 up", "select 5");
    }

    @Test
    void everyControlChangesTheServerBlockEntity() {
        // A sneaking use opens the configuration screen and its menu, while a plain use (second
        // test) opens the chest view.
        run("use 2 64 0 sneak");
        assertInstanceOf(CanStashConfigScreen.class, Minecraft.m_91087_().f_91080_);
        assertInstanceOf(CanStashConfigMenu.class, console.host().serverPlayer().f_36096_);
        CanStashBlockEntity stash = stash();

        // Player slots start at menu index 54, so 55 is hotbar 1 (the ingots) and 56 is hotbar 2
        // (the sword). Each pick is dropped on template slot 0 or 1, and then its player slot is
        // clicked again.
        run("click 55", "click 0", "click 55", "click 56", "click 1", "click 56");
        assertEquals("1 minecraft:iron_ingot", text(stash.getTemplate().getStackInSlot(0)));
        assertEquals(10, stash.getCountMax(0), "the stack size becomes the count");
        assertEquals("1 minecraft:iron_sword", text(stash.getTemplate().getStackInSlot(1)));
        assertEquals("10 minecraft:iron_ingot", text(console.host().serverPlayer().m_150109_().m_8020_(1)), "copied, not moved");

        // Entry editor on slot 0 (iron ingot): min 3, max 8, chance 40, Done.
        run("click 0 right");
        // The entry editor's controls start 16 pixels in from the screen's left edge and 18 down.
        // Rows sit 22 pixels apart, at offsets 18, 40, 62 and 84, and adding 9 aims at a row's
        // middle.
        int left = screenLeft() + 8 + 8;
        int top = screenTop() + 18;
        // The count sliders run 136 pixels from left + 4 across 63 steps, so 2/63 of the width
        // sets a minimum of 3, and 7/63 on the next row sets a maximum of 8. The chance slider is
        // linear, so 0.40 of its width gives 40.
        clickAt(left + 4 + 2 * 136.0 / 63, top + 18 + 9);
        clickAt(left + 4 + 7 * 136.0 / 63, top + 40 + 9);
        clickAt(left + 4 + 0.40 * 136, top + 62 + 9);
        // left + 70 hits the middle of the bottom row, the Done button, which sends the entry.
        clickAt(left + 70, top + 84 + 9);
        assertEquals(3, stash.getCountMin(0));
        assertEquals(8, stash.getCountMax(0));
        assertEquals(40, stash.getChance(0));
        // Slot 1 (sword): random durability and random enchant toggles.
        run("click 1 right");
        // For the sword, the first two rows are toggles in place of count sliders, and clicking
        // their middles switches on random durability and random enchant.
        clickAt(left + 70, top + 18 + 9);
        clickAt(left + 70, top + 40 + 9);
        clickAt(left + 70, top + 84 + 9);
        assertTrue(stash.isRandomDamage(1) && stash.isRandomEnchant(1));

        // Button 4 toggles the tool requirement. Index 57 is hotbar 3, the pickaxe, and 63 puts it
        // into tool slot 0.
        run("press 4", "click 57", "click 63", "click 57");
        assertTrue(stash.requiresTool(), "tool toggle sends at once");
        assertEquals("1 minecraft:iron_pickaxe", text(stash.getTools().getStackInSlot(0)));
        // Buttons 6 and 7 apply at once. The numbers typed into boxes 2 and 3 (respawn 90, search
        // 7) stay on the client until the screen closes.
        run("press 6", "press 7", "type 2 90", "type 3 7");
        assertTrue(stash.isPerPlayerLoot());
        assertEquals(CanStashBlockEntity.RefillMode.WHEN_EMPTY, stash.getRefillMode());
        assertFalse(stash.getRespawnSeconds() == 90, "typed values wait for a send");

        // Besides the sound line in the output, the refill must have put at least one stack into
        // the player's own contents.
        String refill = run("press 8");
        assertTrue(refill.contains("[sound] cts:canstash"), refill);
        net.minecraftforge.items.ItemStackHandler own = stash.contentsFor(console.host().serverPlayer());
        boolean rolled = false;
        for (int i = 0; i < own.getSlots(); i++) rolled |= !own.getStackInSlot(i).m_41619_();
        assertTrue(rolled, "Refill now rolled the player's stock");

        // Button 0 switches the mode, and a failure prints the command's output.
        String mode = run("press 0");
        assertEquals(CanStashBlockEntity.Mode.LOOT_TABLE, stash.getMode(), mode);
        // With a partial id in box 1, the drawn screen lists the server's matching loot table ids.
        // Tab then accepts the suggestion into that box, child index 1 of the screen.
        String suggested = run("type 1 cts:air", "screen");
        assertTrue(suggested.contains("cts:airdrop"), "suggestions from the server's loot tables: " + suggested);
        run("key tab");
        assertEquals("cts:airdrop", ((net.minecraft.client.gui.components.EditBox) Minecraft.m_91087_().f_91080_.m_6702_().get(1)).m_94155_());

        // Button 5 opens the save screen on top of the configuration. Escape closes both, and only
        // then do the loot table id and the typed times reach the block entity.
        run("press 5");
        assertInstanceOf(ChestLibrarySaveScreen.class, Minecraft.m_91087_().f_91080_);
        run("key escape");
        assertEquals(null, Minecraft.m_91087_().f_91080_);
        assertEquals("cts:airdrop", stash.getLootTableId());
        assertEquals(90, stash.getRespawnSeconds());
        assertEquals(7, stash.getSearchSeconds());

        // Closing a reopened screen must leave the respawn time at 90, so reopening does not reset
        // the stored setup.
        run("use 2 64 0 sneak", "key escape");
        assertEquals(null, Minecraft.m_91087_().f_91080_, "closing the reopened screen");
        assertEquals(90, stash.getRespawnSeconds(), "reopening and closing keeps the setup");
    }

    @Test
    void plainCreativeUseOpensTheChestView() {
        run("use 2 64 0");
        assertInstanceOf(CanStashScreen.class, Minecraft.m_91087_().f_91080_);
        assertInstanceOf(CanStashMenu.class, console.host().serverPlayer().f_36096_);
        run("key escape");
    }

    @Test
    void settingsFromASurvivalPlayerAreIgnored() {
        // A survival update must leave respawn unchanged, and the same packet from creative raises
        // it by 5. This shows the refusal comes from the player's mode and not from the packet.
        int respawn = stash().getRespawnSeconds();
        run("mode survival");
        sendRespawn(respawn + 5);
        run("mode creative");
        assertEquals(respawn, stash().getRespawnSeconds());
        sendRespawn(respawn + 5);
        assertEquals(respawn + 5, stash().getRespawnSeconds());
    }

    /**
     * Copies every current setting of the server block entity into the packet and changes only the
     * respawn seconds. It then delivers the packet so the caller can assert straight after.
     */
    private static void sendRespawn(int seconds) {
        CanStashBlockEntity stash = stash();
        ModNetwork.CHANNEL.sendToServer(new UpdateCanStashPacket(POS, stash.getMode(), stash.getLootTableId(), seconds,
                stash.getSearchSeconds(), stash.requiresTool(), stash.isPerPlayerLoot(), stash.getRefillMode()));
        Packets.deliverAll();
    }

    /**
     * Clicks with button 0 at screen coordinates and delivers pending packets, so a control that
     * sends on click has reached the server when this returns.
     */
    private static void clickAt(double x, double y) {
        Minecraft.m_91087_().clickScreen(x, y, 0);
        Packets.deliverAll();
    }

    private static int screenLeft() {
        return ((CanStashConfigScreen) Minecraft.m_91087_().f_91080_).getGuiLeft();
    }

    private static int screenTop() {
        return ((CanStashConfigScreen) Minecraft.m_91087_().f_91080_).getGuiTop();
    }

    /**
     * Renders a stack as its count and registry id, for example "10 minecraft:iron_ingot", so one
     * string compare checks both.
     */
    private static String text(net.minecraft.world.item.ItemStack stack) {
        return stack.m_41613_() + " " + net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    }

    /**
     * Reads the block entity from the server level, so assertions see what the server stored.
     */
    private static CanStashBlockEntity stash() {
        return (CanStashBlockEntity) ((ServerLevel) console.host().serverPlayer().m_9236_()).m_7702_(POS);
    }

}
