// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.ReloadCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.DataPackConfig;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/**
 * The integrated server: its levels (the overworld), players, datapacks (loot tables and tags), commands and
 * ticks. The host makes one with {@link #MinecraftServer(Path, Path)}, calls {@link #start()}, then
 * {@link #tickServer()} per tick and {@link #stop()} at the end; {@link #current()} is the running one.
 */
public class MinecraftServer implements CommandSource {
    @Nullable
    private static MinecraftServer current;

    private final Path gameDirectory;
    private final Path worldPath;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final PackRepository packRepository;
    private final LootDataManager lootData = new LootDataManager();
    private final List<Runnable> reloadListeners = new ArrayList<>();
    private ResourceManager resourceManager;
    private Commands commands;
    private WorldDataConfiguration dataConfiguration = new WorldDataConfiguration(
            new DataPackConfig(List.of(PackRepository.CLASSPATH_PACK), List.of()));
    private final WorldData worldData = new WorldData() {
        @Override
        public WorldDataConfiguration m_6645_() {
            return dataConfiguration;
        }

        @Override
        public void m_245843_(WorldDataConfiguration configuration) {
            dataConfiguration = configuration;
        }

        @Override
        public String m_5462_() {
            return worldPath.getFileName().toString();
        }
    };
    private int tickCount;
    private boolean running;

    /** The server of a game directory with its world in worldPath (e.g. <gameDir>/saves/world). */
    public MinecraftServer(Path gameDirectory, Path worldPath) {
        this.gameDirectory = gameDirectory.toAbsolutePath().normalize();
        this.worldPath = worldPath.toAbsolutePath().normalize();
        this.packRepository = new PackRepository(m_129843_(LevelResource.f_78180_));
        this.resourceManager = new MultiPackResourceManager(PackType.SERVER_DATA, List.of());
    }

    /** The server with its world in <gameDir>/saves/world. */
    public MinecraftServer(Path gameDirectory) {
        this(gameDirectory, gameDirectory.resolve("saves").resolve("world"));
    }

    /** The running server, or null. */
    @Nullable
    public static MinecraftServer current() {
        return current;
    }

    /**
     * Host: starts the server: becomes current(), makes the overworld, scans and selects every pack and loads
     * their data, builds the commands (RegisterCommandsEvent). Mods must be loaded first.
     */
    public void start() {
        current = this;
        running = true;
        ServerLevel overworld = new ServerLevel(this, Level.f_46428_);
        levels.put(Level.f_46428_, overworld);
        packRepository.m_10506_();
        List<String> disabled = dataConfiguration.f_244096_().m_45855_();
        List<String> select = new ArrayList<>();
        for (String id : packRepository.m_10514_()) if (!disabled.contains(id)) select.add(id);
        m_129861_(select).join();
    }

    /**
     * Host: one server tick: queued client->server packets are delivered, ServerTickEvent START, every level ticks
     * (time, entities, block entities), ServerTickEvent END, then each level sends its changes to its client copy.
     */
    public void tickServer() {
        standin.host.Packets.deliverToServer();
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(() -> true, this, TickEvent.Phase.START));
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(net.minecraftforge.fml.LogicalSide.SERVER, TickEvent.Phase.START, level, () -> true));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(net.minecraftforge.fml.LogicalSide.SERVER, TickEvent.Phase.END, level, () -> true));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(() -> true, this, TickEvent.Phase.END));
        for (ServerLevel level : levels.values()) level.flushToClient();
    }

    /** Host: stops the server: ServerStoppingEvent, every level's saved data is written, current() becomes null. */
    public void stop() {
        if (!running) return;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        m_195514_(true, true, true);
        running = false;
        if (current == this) current = null;
    }

    /** saveEverything: writes each level's saved data. */
    public boolean m_195514_(boolean suppressLog, boolean flush, boolean force) {
        for (ServerLevel level : levels.values()) level.m_8895_().m_78151_();
        return true;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getLevel */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(levels.values());
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** sendSystemMessage: the console prints what it is told. */
    @Override
    public void m_213846_(Component message) {
        System.out.println("[Server] " + message.getString());
    }

    @Override
    public boolean m_6999_() {
        return true;
    }

    @Override
    public boolean m_7028_() {
        return true;
    }

    @Override
    public boolean m_6102_() {
        return true;
    }

    /** getWorldPath: a folder inside the world. */
    public Path m_129843_(LevelResource resource) {
        return worldPath.resolve(resource.m_78187_()).normalize();
    }

    /** Host: the game directory. */
    public Path gameDirectory() {
        return gameDirectory;
    }

    /** getPackRepository */
    public PackRepository m_129891_() {
        return packRepository;
    }

    /** getWorldData */
    public WorldData m_129910_() {
        return worldData;
    }

    /** getResourceManager: the data of the selected packs. */
    public ResourceManager m_177941_() {
        return resourceManager;
    }

    /** getLootData */
    public LootDataManager m_278653_() {
        return lootData;
    }

    /** Host: runs after every datapack reload (e.g. the client re-syncing JEI). */
    public void addReloadListener(Runnable listener) {
        reloadListeners.add(listener);
    }

    /**
     * reloadResources: selects those packs (in that order), reads their data and hands it on: loot tables to
     * the loot data, tags to the registries; the commands are built anew (RegisterCommandsEvent) as the game
     * does on each reload; the world's datapack configuration follows the selection.
     */
    public CompletableFuture<Void> m_129861_(Collection<String> selectedIds) {
        try {
            packRepository.m_10509_(selectedIds);
            resourceManager = new MultiPackResourceManager(PackType.SERVER_DATA, packRepository.m_10524_());
            lootData.replaceTables(readJson(resourceManager, "loot_tables"));
            bindTags(resourceManager, "items", BuiltInRegistries.f_257033_);
            bindTags(resourceManager, "blocks", BuiltInRegistries.f_256975_);
            bindTags(resourceManager, "entity_types", BuiltInRegistries.f_256780_);
            Commands rebuilt = new Commands();
            ReloadCommand.m_138226_(rebuilt.m_82094_());
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(rebuilt.m_82094_()));
            commands = rebuilt;
            List<String> enabled = new ArrayList<>(packRepository.m_10523_());
            List<String> disabled = new ArrayList<>();
            for (String id : packRepository.m_10514_()) if (!enabled.contains(id)) disabled.add(id);
            dataConfiguration = new WorldDataConfiguration(new DataPackConfig(enabled, disabled));
            System.out.println("[server] datapacks loaded: " + String.join(", ", enabled) + " ("
                    + lootData.m_278706_(net.minecraft.world.level.storage.loot.LootDataType.f_278413_).size() + " loot tables)");
            for (Runnable listener : List.copyOf(reloadListeners)) listener.run();
            return CompletableFuture.completedFuture(null);
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    /** Every <folder>/<path>.json of the data as id <ns>:<path> -> JSON (unreadable files are logged and left out). */
    public static Map<ResourceLocation, JsonElement> readJson(ResourceManager manager, String folder) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        manager.m_214159_(folder, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(folder.length() + 1, path.length() - 5));
            try (Reader reader = resource.m_215508_()) {
                out.put(id, JsonParser.parseReader(reader));
            } catch (IOException | RuntimeException e) {
                System.out.println("[server] couldn't read " + file + " from " + resource.m_215506_() + ": " + e.getMessage());
            }
        });
        return out;
    }

    /**
     * Reads every tags/<dir>/<path>.json of the data (all packs, in order; "replace" drops what earlier packs
     * listed), flattens tags that name tags (#ns:id) and binds them to the registry. Unknown ids are left out.
     */
    private static <T> void bindTags(ResourceManager manager, String dir, Registry<T> registry) {
        String folder = "tags/" + dir;
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        manager.m_214160_(folder, id -> id.m_135815_().endsWith(".json")).forEach((file, stack) -> {
            String path = file.m_135815_();
            ResourceLocation tagId = new ResourceLocation(file.m_135827_(), path.substring(folder.length() + 1, path.length() - 5));
            List<String> entries = raw.computeIfAbsent(tagId, k -> new ArrayList<>());
            for (Resource resource : stack) {
                try (Reader reader = resource.m_215508_()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                    if (!json.has("values")) continue;
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        entries.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                } catch (IOException | RuntimeException e) {
                    System.out.println("[server] couldn't read tag " + file + " from " + resource.m_215506_() + ": " + e.getMessage());
                }
            }
        });
        Map<TagKey<T>, Collection<T>> bound = new LinkedHashMap<>();
        for (ResourceLocation tagId : raw.keySet()) {
            bound.put(TagKey.m_203882_(registry.m_123023_(), tagId), flatten(tagId, raw, registry, new HashSet<>()));
        }
        registry.bindTags(bound);
    }

    private static <T> Set<T> flatten(ResourceLocation tagId, Map<ResourceLocation, List<String>> raw, Registry<T> registry,
                                      Set<ResourceLocation> visiting) {
        Set<T> out = new LinkedHashSet<>();
        if (!visiting.add(tagId)) return out;
        for (String entry : raw.getOrDefault(tagId, List.of())) {
            if (entry.startsWith("#")) {
                ResourceLocation nested = ResourceLocation.m_135820_(entry.substring(1));
                if (nested != null) out.addAll(flatten(nested, raw, registry, visiting));
            } else {
                ResourceLocation id = ResourceLocation.m_135820_(entry);
                if (id != null && registry.m_7804_(id)) out.add(registry.m_7745_(id));
            }
        }
        visiting.remove(tagId);
        return out;
    }
}
