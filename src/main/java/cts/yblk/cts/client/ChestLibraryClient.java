/*
 * Keeps the client's copy of the chest library and opens its screens. openLibrary asks the server
 * for the list and shows the library screen at once, without waiting. When the server's reply
 * reaches applySync, the cache is replaced and an open library screen is told to refresh.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.library.SavedChestLibrary;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.network.RequestChestLibraryPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Client cache and screen entry points for the chest library. */
@OnlyIn(Dist.CLIENT)
public final class ChestLibraryClient {

    /**
     * applySync replaces its contents as a whole, and entries() hands out this same list object.
     */
    private static final List<SavedChestLibrary.Entry> CACHE = new ArrayList<>();

    private ChestLibraryClient() {}

    public static void openLibrary() {
        ModNetwork.CHANNEL.sendToServer(new RequestChestLibraryPacket());
        Minecraft.m_91087_().m_91152_(new ChestLibraryScreen());
    }

    public static void openSavePrompt(BlockPos pos, String suggestedName) {
        Minecraft.m_91087_().m_91152_(new ChestLibrarySaveScreen(pos, suggestedName));
    }

    public static void applySync(List<SavedChestLibrary.Entry> entries) {
        CACHE.clear();
        CACHE.addAll(entries);
        if (Minecraft.m_91087_().f_91080_ instanceof ChestLibraryScreen scr) {
            scr.onLibrarySynced();
        }
    }

    public static List<SavedChestLibrary.Entry> entries() {
        return CACHE;
    }
}
