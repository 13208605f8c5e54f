/*
 * Creates the mod's single network channel and binds each packet class to it with a numeric id.
 * The ids come from a counter in register, so each class's id is its position in the call
 * sequence. Both sides must run register with the same list in the same order for a message to
 * decode as the right class. Changing the list therefore changes the wire protocol.
 */
package cts.yblk.cts.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    /**
     * Sent as the channel version and compared with equals on both the client and the server side,
     * so peers whose strings differ fail the version check. Two builds with different message
     * lists are kept from connecting only if their strings also differ.
     */
    private static final String PROTOCOL = "23";

    /**
     * The channel id is cts:main. The supplier reports PROTOCOL, and the two predicates accept a
     * remote version only when it is exactly that string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cts", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /**
     * Every send through CHANNEL depends on its class having been registered here first, such as
     * the SyncChestLibraryPacket replies from the library packets.
     */
    public static void register() {
        // Post-increment hands out 0 to the first class and adds one per call, so the 31
        // registrations here use ids 0 to 30.
        int id = 0;
        // Each call links the class with its encode, decode and handle methods, and the handler is
        // what runs when a message with this id arrives.
        CHANNEL.registerMessage(id++, UpdateLootPlatePacket.class,
                UpdateLootPlatePacket::encode, UpdateLootPlatePacket::decode, UpdateLootPlatePacket::handle);
        CHANNEL.registerMessage(id++, UpdateCanStashPacket.class,
                UpdateCanStashPacket::encode, UpdateCanStashPacket::decode, UpdateCanStashPacket::handle);
        CHANNEL.registerMessage(id++, OpenCanStashPacket.class,
                OpenCanStashPacket::encode, OpenCanStashPacket::decode, OpenCanStashPacket::handle);
        CHANNEL.registerMessage(id++, UpdateEntityPlatePacket.class,
                UpdateEntityPlatePacket::encode, UpdateEntityPlatePacket::decode, UpdateEntityPlatePacket::handle);
        CHANNEL.registerMessage(id++, UpdateItemEntryPacket.class,
                UpdateItemEntryPacket::encode, UpdateItemEntryPacket::decode, UpdateItemEntryPacket::handle);
        CHANNEL.registerMessage(id++, UpdateLootBookEntryPacket.class,
                UpdateLootBookEntryPacket::encode, UpdateLootBookEntryPacket::decode, UpdateLootBookEntryPacket::handle);
        CHANNEL.registerMessage(id++, LootBookPagePacket.class,
                LootBookPagePacket::encode, LootBookPagePacket::decode, LootBookPagePacket::handle);
        CHANNEL.registerMessage(id++, LootBookNamePacket.class,
                LootBookNamePacket::encode, LootBookNamePacket::decode, LootBookNamePacket::handle);
        CHANNEL.registerMessage(id++, ExportLootBookPacket.class,
                ExportLootBookPacket::encode, ExportLootBookPacket::decode, ExportLootBookPacket::handle);
        CHANNEL.registerMessage(id++, LoadLootBookPacket.class,
                LoadLootBookPacket::encode, LoadLootBookPacket::decode, LoadLootBookPacket::handle);
        CHANNEL.registerMessage(id++, SyncLootBookPacket.class,
                SyncLootBookPacket::encode, SyncLootBookPacket::decode, SyncLootBookPacket::handle);
        CHANNEL.registerMessage(id++, RequestLootTablesPacket.class,
                RequestLootTablesPacket::encode, RequestLootTablesPacket::decode, RequestLootTablesPacket::handle);
        CHANNEL.registerMessage(id++, LootTableListPacket.class,
                LootTableListPacket::encode, LootTableListPacket::decode, LootTableListPacket::handle);
        // Worked example: this is the fourteenth call, so ConvertContainerPacket gets id 13.
        // Inserting a line above it would move it and every later id up by one.
        CHANNEL.registerMessage(id++, ConvertContainerPacket.class,
                ConvertContainerPacket::encode, ConvertContainerPacket::decode, ConvertContainerPacket::handle);
        CHANNEL.registerMessage(id++, BreakBarricadePacket.class,
                BreakBarricadePacket::encode, BreakBarricadePacket::decode, BreakBarricadePacket::handle);
        CHANNEL.registerMessage(id++, UpdateBarricadePacket.class,
                UpdateBarricadePacket::encode, UpdateBarricadePacket::decode, UpdateBarricadePacket::handle);
        CHANNEL.registerMessage(id++, BreakVentilationGrillePacket.class,
                BreakVentilationGrillePacket::encode, BreakVentilationGrillePacket::decode, BreakVentilationGrillePacket::handle);
        CHANNEL.registerMessage(id++, UpdateVentilationGrillePacket.class,
                UpdateVentilationGrillePacket::encode, UpdateVentilationGrillePacket::decode, UpdateVentilationGrillePacket::handle);
        CHANNEL.registerMessage(id++, BreakMetalOrePacket.class,
                BreakMetalOrePacket::encode, BreakMetalOrePacket::decode, BreakMetalOrePacket::handle);
        CHANNEL.registerMessage(id++, UpdateMetalOrePacket.class,
                UpdateMetalOrePacket::encode, UpdateMetalOrePacket::decode, UpdateMetalOrePacket::handle);
        CHANNEL.registerMessage(id++, BreakHarvestTreePacket.class,
                BreakHarvestTreePacket::encode, BreakHarvestTreePacket::decode, BreakHarvestTreePacket::handle);
        CHANNEL.registerMessage(id++, UpdateHarvestTreePacket.class,
                UpdateHarvestTreePacket::encode, UpdateHarvestTreePacket::decode, UpdateHarvestTreePacket::handle);
        CHANNEL.registerMessage(id++, SearchAnimPacket.class,
                SearchAnimPacket::encode, SearchAnimPacket::decode, SearchAnimPacket::handle);
        CHANNEL.registerMessage(id++, RequestChestLibraryPacket.class,
                RequestChestLibraryPacket::encode, RequestChestLibraryPacket::decode, RequestChestLibraryPacket::handle);
        // SyncChestLibraryPacket is registered with the same call as the client requests, even
        // though the server is the side that sends it.
        CHANNEL.registerMessage(id++, SyncChestLibraryPacket.class,
                SyncChestLibraryPacket::encode, SyncChestLibraryPacket::decode, SyncChestLibraryPacket::handle);
        CHANNEL.registerMessage(id++, RenameSavedChestPacket.class,
                RenameSavedChestPacket::encode, RenameSavedChestPacket::decode, RenameSavedChestPacket::handle);
        CHANNEL.registerMessage(id++, DeleteSavedChestPacket.class,
                DeleteSavedChestPacket::encode, DeleteSavedChestPacket::decode, DeleteSavedChestPacket::handle);
        CHANNEL.registerMessage(id++, TakeSavedChestPacket.class,
                TakeSavedChestPacket::encode, TakeSavedChestPacket::decode, TakeSavedChestPacket::handle);
        CHANNEL.registerMessage(id++, SaveChestToLibraryPacket.class,
                SaveChestToLibraryPacket::encode, SaveChestToLibraryPacket::decode, SaveChestToLibraryPacket::handle);
        CHANNEL.registerMessage(id++, RefillContainerPacket.class,
                RefillContainerPacket::encode, RefillContainerPacket::decode, RefillContainerPacket::handle);
        // This is the last registration, with id 30. A new packet appended after it takes id 31
        // and leaves all existing ids unchanged.
        CHANNEL.registerMessage(id++, PlaceGhostItemPacket.class,
                PlaceGhostItemPacket::encode, PlaceGhostItemPacket::decode, PlaceGhostItemPacket::handle);
    }
}
