package cts.yblk.cts.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import cts.yblk.cts.Cts;
import cts.yblk.cts.item.LootTableFiles;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.ReloadCommand;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * {@code /exportlt <all|name>} — copies this mod's loot table files into the {@code file/cts} pack
 * folder of the world, writes its {@code pack.mcmeta} and reloads the datapacks.
 */
@Mod.EventBusSubscriber(modid = "cts")
public class ExportLootTableCommand {

    /**
     * Pack id of the world's cts folder. It must match the folder name that embed writes to.
     */
    private static final String PACK_ID = "file/cts";

    private ExportLootTableCommand() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("exportlt")
                .requires(src -> src.m_6761_(2))
                // Bare /exportlt never exports — it just prints usage.
                .executes(ctx -> {
                    ctx.getSource().m_81352_(Component.m_237115_("command.cts.exportlt.usage"));
                    return 0;
                })
                .then(Commands.m_82129_("table", StringArgumentType.string())
                        .suggests(ExportLootTableCommand::suggest)
                        .executes(ctx -> embed(ctx.getSource(), StringArgumentType.getString(ctx, "table")))));
    }

    /** Tab-suggest: {@code all} plus each known loot table file matching the typed text. */
    static CompletableFuture<Suggestions> suggest(CommandContext<CommandSourceStack> ctx,
                                                   SuggestionsBuilder builder) {
        // The typed text is lowercased, but each full id is compared as stored.
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        if (typed.isEmpty() || "all".startsWith(typed)) builder.suggest("all");
        for (String full : LootTableFiles.listNames()) {
            // Ids in the cts namespace are suggested by their bare path; other ids stay in full.
            String id = full.startsWith("cts:")
                    ? full.substring("cts".length() + 1) : full;
            if (typed.isEmpty() || full.contains(typed) || id.toLowerCase(Locale.ROOT).contains(typed)) {
                // Ids from other namespaces keep their ':' form. A plain string argument accepts
                // those only inside quotes.
                builder.suggest(id.contains(":") ? full : id);
            }
        }
        return builder.buildFuture();
    }

    // Writes the tables into the `cts` pack folder under the world path, then reloads datapacks.
    static int embed(CommandSourceStack source, String table) {
        MinecraftServer server = source.m_81377_();
        try {
            // The folder is rooted at the world path, so repeated exports overwrite the same
            // tables in place.
            Path root = server.m_129843_(LevelResource.f_78180_).resolve("cts");
            // Every exported file lands under the cts namespace.
            Path lootTables = root.resolve("data").resolve("cts").resolve("loot_tables");

            int written; String label = table;
            // "all" is matched without regard to case, here and in the message choice below.
            if (table.equalsIgnoreCase("all")) {
                written = LootTableFiles.copyInto(lootTables);
                // Nothing copied means no pack.mcmeta is written and no reload happens.
                if (written == 0) { source.m_81352_(Component.m_237115_("command.cts.exportlt.empty")); return 0; }
            } else {
                label = LootTableFiles.sanitizeId(table);
                // A name that sanitizes to nothing is reported the same way as one with no
                // matching file.
                if (label.isEmpty() || !LootTableFiles.copyOne(lootTables, label)) {
                    source.m_81352_(Component.m_237110_("command.cts.exportlt.missing", table));
                    return 0;
                }
                written = 1;
            }
            // Minimal pack.mcmeta so the folder is recognized as a pack.
            Files.writeString(root.resolve("pack.mcmeta"), """
                    {
                      "pack": {
                        "pack_format": 15,
                        "description": "Custom Loot System loot tables"
                      }
                    }
                    """, StandardCharsets.UTF_8);

            final String what = label; final int n = written;
            if (table.equalsIgnoreCase("all")) {
                source.m_288197_(() -> Component.m_237110_("command.cts.exportlt.done", n), true);
            } else {
                source.m_288197_(() -> Component.m_237110_("command.cts.exportlt.one", what), true);
            }
            reloadDatapacks(source);
            return 1;
        } catch (Exception e) {
            Cts.LOGGER.error("Failed to embed loot tables", e);
            source.m_81352_(Component.m_237115_("command.cts.exportlt.fail"));
            return 0;
        }
    }

    /**
     * Rescans the pack repository, selects every available pack that is not disabled plus the
     * {@code file/cts} pack, and reloads, so the export takes effect immediately.
     */
    private static void reloadDatapacks(CommandSourceStack source) {
        MinecraftServer server = source.m_81377_();
        PackRepository rp = server.m_129891_();
        // Rescans first, so a pack folder created by this export is discovered.
        rp.m_10506_();
        // The current selection keeps its order, and newly found packs are appended after it.
        List<String> selected = new ArrayList<>(rp.m_10523_());
        Collection<String> disabled = server.m_129910_().m_6645_().f_244096_().m_45855_();
        // Add any discovered pack that is not disabled.
        for (String id : rp.m_10514_()) {
            // Only packs the world configuration lists as disabled are left out.
            if (!disabled.contains(id) && !selected.contains(id)) selected.add(id);
        }
        // file/cts is added even when it is listed as disabled, as long as the rescan found it.
        if (rp.m_10507_(PACK_ID) != null && !selected.contains(PACK_ID)) selected.add(PACK_ID);
        // The success message is sent before the reload call, not after it completes.
        source.m_288197_(() -> Component.m_237115_("commands.reload.success"), true);
        ReloadCommand.m_138235_(selected, source);
    }
}
