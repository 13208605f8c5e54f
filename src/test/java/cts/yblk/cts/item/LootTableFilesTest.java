/*
 * Round-trips a loot book through disk. It builds a LootBookData in memory, writes it with
 * LootTableFiles.write, parses the file with Gson and rebuilds a book with
 * LootTableImporter.fromJson, then compares every field of the first three slots. TestHost.start
 * must run first so that items can be looked up in the Forge registry.
 */
package cts.yblk.cts.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import cts.yblk.cts.TestHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootTableFilesTest {
    @BeforeAll
    static void start() {
        TestHost.start();
    }

    private static Item item(String id) {
        // An id without a namespace, such as "bread", resolves under minecraft.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    @Test
    void exportedBookLoadsBackWithTheSameEntries() throws Exception {
        LootBookData book = new LootBookData();
        book.setName("round/trip");
        book.place(0, new ItemStack(item("bread"), 3));
        book.setEntry(0, 6, 2, 40, false, false, null, null);
        book.place(1, new ItemStack(item("iron_sword")));
        book.setEntry(1, 1, 1, 100, true, true, null, null);
        // Slot 2 gets no setEntry call, so its default values must survive the round trip as well.
        book.place(2, new ItemStack(item("diamond"), 4));

        Path file = LootTableFiles.write(book);
        // The bare name round/trip gains the cts namespace, which becomes a folder, and its slash
        // becomes a subfolder.
        assertTrue(file.endsWith(Path.of("cts", "loottables", "cts", "round", "trip.json")), file.toString());
        LootBookData back = LootTableImporter.fromJson(
                JsonParser.parseString(Files.readString(file)).getAsJsonObject(), "cts:round/trip");

        assertEquals("cts:round/trip", back.name());
        for (int slot = 0; slot < 3; slot++) {
            LootBookData.Entry want = book.entry(slot);
            LootBookData.Entry got = back.entry(slot);
            assertEquals(want.stack().m_41720_(), got.stack().m_41720_(), "item " + slot);
            assertEquals(want.chance(), got.chance(), "chance " + slot);
            assertEquals(want.min(), got.min(), "min " + slot);
            assertEquals(want.max(), got.max(), "max " + slot);
            assertEquals(want.randomDamage(), got.randomDamage(), "random damage " + slot);
            assertEquals(want.randomEnchant(), got.randomEnchant(), "random enchant " + slot);
        }
        assertTrue(back.entry(3).stack().m_41619_());
    }
}
