/*
 * Start-up checks run against one game started before any test. Every registry holder's static
 * entries must resolve under the cts namespace, and the network channel must already hold packet
 * ids 0 to 30. The common config must survive an edit and reload, and the original file is
 * restored afterwards.
 */
package cts.yblk.cts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cts.yblk.cts.config.CtsConfig;
import cts.yblk.cts.network.ModNetwork;
import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModCreativeTabs;
import cts.yblk.cts.registry.ModEntities;
import cts.yblk.cts.registry.ModItems;
import cts.yblk.cts.registry.ModMenus;
import cts.yblk.cts.registry.ModParticles;
import cts.yblk.cts.registry.ModSounds;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.ModLoader;

class CtsStartTest {
    private static Path gameDir;

    @BeforeAll
    static void start() {
        // The config test reads config/cts-common.toml from this directory.
        gameDir = TestHost.start();
    }

    @Test
    void everyDeclaredEntryResolvesUnderCts() throws Exception {
        int count = 0;
        for (Class<?> holder : List.of(ModBlocks.class, ModItems.class, ModBlockEntities.class, ModMenus.class,
                ModEntities.class, ModParticles.class, ModSounds.class, ModCreativeTabs.class)) {
            for (RegistryObject<?> entry : declared(holder)) {
                assertTrue(entry.isPresent(), entry.getId() + " in " + holder.getSimpleName());
                assertEquals("cts", entry.getId().m_135827_());
                entry.get();
                count++;
            }
        }
        // This is a floor rather than an exact count, so it fails if the scan finds almost nothing
        // but tolerates new entries.
        assertTrue(count > 100, "entries: " + count);
    }

    private static List<RegistryObject<?>> declared(Class<?> holder) throws IllegalAccessException {
        List<RegistryObject<?>> out = new ArrayList<>();
        for (Field field : holder.getDeclaredFields()) {
            // field.get(null) only reads static fields.
            if (!Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof RegistryObject<?> entry) out.add(entry);
            // Entries held inside static collections are counted as well, and elements that are
            // not RegistryObjects are ignored.
            if (value instanceof Collection<?> list) {
                for (Object o : list) if (o instanceof RegistryObject<?> entry) out.add(entry);
            }
        }
        return out;
    }

    @Test
    void channelHoldsPacketIdsZeroToThirty() {
        for (int id = 0; id <= 30; id++) {
            int taken = id;
            // registerMessage throws IllegalArgumentException for an id already in use, so a throw
            // for each id shows that the whole range is taken; the dummy codec never runs.
            assertThrows(IllegalArgumentException.class, () -> ModNetwork.CHANNEL.registerMessage(taken, Object.class,
                    (m, buf) -> {}, buf -> null, (m, ctx) -> {}), "id " + id);
        }
    }

    @Test
    void commonConfigIsWrittenAndReadBack() throws Exception {
        Path file = gameDir.resolve("config").resolve("cts-common.toml");
        String toml = Files.readString(file);
        for (String key : List.of("defaultRespawnSeconds", "defaultLootTable", "plane", "creativeTheme",
                "buttonSounds", "playRefillSound")) {
            assertTrue(toml.contains(key + " ="), key);
        }
        // Plain text replacement relies on the file holding the defaults 3600, true and
        // cts:airdrop; otherwise nothing changes and the asserts fail.
        Files.writeString(file, toml.replace("defaultRespawnSeconds = 3600", "defaultRespawnSeconds = 50000")
                .replace("plane = true", "plane = false")
                .replace("defaultLootTable = \"cts:airdrop\"", "defaultLootTable = \"drops\""));
        try {
            ModLoader.reloadConfigs();
            // The out-of-range 50000 is read back as 36_000.
            assertEquals(36_000, CtsConfig.defaultLootRespawnSeconds());
            assertFalse(CtsConfig.airdropPlane());
            // The bare id drops comes back in the cts namespace.
            assertEquals("cts:drops", CtsConfig.defaultAirdropLootTable());
        } finally {
            // Restoring and reloading the original config keeps the defaults in place even when an
            // assertion fails.
            Files.writeString(file, toml);
            ModLoader.reloadConfigs();
        }
    }
}
