/*
 * Keeps one server-wide list of saved-chest entries in a static instance that get loads lazily
 * from a compressed NBT file under the config directory, and that is written and cleared when the
 * server stops. Each change through addFrom, rename or delete goes through the overridden dirty
 * method, which also rewrites the file at once, so the file follows memory. On first load, when
 * the file holds no entries, entries from the overworld's saved data are copied in and the world's
 * copy is emptied. addFrom turns a block entity into an entry, and createStack turns an entry back
 * into an item stack.
 */
package cts.yblk.cts.library;

import cts.yblk.cts.Cts;
import cts.yblk.cts.block.CopiedBlock;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.ConvertedContainerBlockEntity;
import cts.yblk.cts.registry.ModBlocks;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The library of saved chests. It is kept in a file in the config directory so it
 * is shared across worlds; older per-world data is migrated on first access.
 */
@Mod.EventBusSubscriber(modid = "cts")
public final class SavedChestLibrary extends SavedData {
    private static final String DATA_NAME = "cts_saved_chests";
    /**
     * Shared by every level for the server's lifetime; it is null before the first get and after
     * onServerStop, so the next server start rereads the file.
     */
    private static SavedChestLibrary live;
    /**
     * Kept in insertion order; entries() hands out a read-only view of this same list.
     */
    private final List<Entry> entries = new ArrayList<>();

    public static SavedChestLibrary get(ServerLevel level) {
        if (live != null) return live;
        live = readFile();
        // Migration runs whenever the file yields no entries, including after every entry was
        // deleted; emptying the world's copy below keeps old entries from returning.
        if (live.entries.isEmpty()) {
            // Migrate entries stored in the overworld's saved data by older versions.
            DimensionDataStorage storage = level.m_7654_().m_129783_().m_8895_();
            // Returns null when the overworld has no data stored under DATA_NAME.
            SavedChestLibrary legacy = storage.m_164858_(SavedChestLibrary::load, DATA_NAME);
            if (legacy != null && !legacy.entries.isEmpty()) {
                live.entries.addAll(legacy.entries);
                live.writeFile();
                // The world's copy is emptied, so entries deleted later are not migrated again.
                legacy.entries.clear();
                // Marks only the world's copy dirty, so the world save stores it empty.
                legacy.m_77760_(true);
            }
        }
        return live;
    }

    @SubscribeEvent
    public static void onServerStop(ServerStoppingEvent event) {
        // A null live means nothing was loaded during this run, so there is nothing to write.
        if (live != null) {
            live.writeFile();
            live = null;
        }
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("cts").resolve("chest_library.nbt");
    }

    private static SavedChestLibrary readFile() {
        Path path = file();
        if (Files.isRegularFile(path)) {
            try (InputStream in = Files.newInputStream(path)) {
                CompoundTag tag = NbtIo.m_128939_(in);
                if (tag != null) return load(tag);
            } catch (IOException e) {
                // An unreadable file leaves the library empty; it is moved aside first, so the next
                // write does not destroy the entries it holds.
                Path kept = path.resolveSibling("chest_library.nbt.bad");
                try {
                    Files.move(path, kept, StandardCopyOption.REPLACE_EXISTING);
                    Cts.LOGGER.warn("Chest library {} is unreadable; moved to {}", path, kept, e);
                } catch (IOException ignored) {
                }
            }
        }
        // A missing file gives an empty library, just as an unreadable one does.
        return new SavedChestLibrary();
    }

    private void writeFile() {
        try {
            Files.createDirectories(file().getParent());
            NbtIo.m_128944_(m_7176_(new CompoundTag()), file().toFile());
        } catch (IOException e) {
            // Saving is best effort; the library stays in memory.
        }
    }

    @Override
    public void m_77762_() {
        // Every mutator calls this, so the whole file is rewritten after each change and not only
        // when the server stops.
        super.m_77762_();
        writeFile();
    }

    public List<Entry> entries() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * Linear search by id; if ids repeat, only the first match is returned.
     */
    public Optional<Entry> find(UUID id) {
        for (Entry entry : entries) {
            if (entry.id.equals(id)) return Optional.of(entry);
        }
        return Optional.empty();
    }

    public Entry addFrom(CanStashBlockEntity entity, String name) {
        BlockState state = entity.m_58900_();
        Block block = state.m_60734_();
        ItemStack stack = CopiedBlock.item(block, state, entity.m_58904_(), entity.m_58899_());
        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(block);
        CompoundTag beTag = BlockItem.m_186336_(stack);
        // The block entity tag is copied so removing Mimic below leaves the built stack unchanged;
        // a stack without that tag gives an empty stash.
        CompoundTag stash = beTag == null ? new CompoundTag() : beTag.m_6426_();
        CompoundTag stateTag = stack.m_41737_("BlockStateTag");
        CompoundTag mimic = new CompoundTag();
        if (entity instanceof ConvertedContainerBlockEntity converted) {
            // The mimicked state is stored on the entry itself, not inside the stash.
            mimic = NbtUtils.m_129202_(converted.getMimic());
            stash.m_128473_("Mimic");
        }
        // Each save gets a fresh random id, so saving the same block twice makes two separate
        // entries.
        Entry entry = new Entry(UUID.randomUUID(), sanitizeName(name), blockId, mimic, stash,
                stateTag == null ? new CompoundTag() : stateTag.m_6426_());
        entries.add(entry);
        m_77762_();
        return entry;
    }

    public boolean rename(UUID id, String name) {
        Optional<Entry> found = find(id);
        // An unknown id returns false without writing the file.
        if (found.isEmpty()) return false;
        found.get().name = sanitizeName(name);
        m_77762_();
        return true;
    }

    public boolean delete(UUID id) {
        // Removes every entry with this id, and writes the file only when something was removed.
        boolean removed = entries.removeIf(entry -> entry.id.equals(id));
        if (removed) m_77762_();
        return removed;
    }

    /**
     * Example: an entry with block minecraft:chest, an empty state tag, a stash holding Items and
     * the name Ores gives a chest stack with a BlockEntityTag holding those Items and the hover
     * name Ores; an empty state tag, an empty stash or a blank name adds nothing.
     */
    public ItemStack createStack(Entry entry) {
        Block block = BuiltInRegistries.f_256975_.m_6612_(entry.blockId)
                .orElse(ModBlocks.CONVERTED_CONTAINER.get());
        // Unknown blocks fall back to air in the registry; use a converted container instead.
        if (block == Blocks.f_50016_) block = ModBlocks.CONVERTED_CONTAINER.get();
        ItemStack stack = new ItemStack(block);
        if (!entry.stateTag.m_128456_()) stack.m_41700_("BlockStateTag", entry.stateTag.m_6426_());
        // The stash is copied so that adding Mimic never changes the stored entry.
        CompoundTag tag = entry.stash.m_6426_();
        // Mimic is put back only for a converted container and never replaces one already in the
        // stash; this undoes its removal in addFrom.
        if (block == ModBlocks.CONVERTED_CONTAINER.get() && !tag.m_128441_("Mimic") && !entry.mimic.m_128456_()) {
            tag.m_128365_("Mimic", entry.mimic.m_6426_());
        }
        if (!tag.m_128456_()) stack.m_41700_("BlockEntityTag", tag);
        if (!entry.name.isBlank()) stack.m_41714_(Component.m_237113_(entry.name));
        return stack;
    }

    public static SavedChestLibrary load(CompoundTag tag) {
        SavedChestLibrary library = new SavedChestLibrary();
        // Tag.f_178203_ (type 10) selects compound elements. A missing or differently typed list
        // yields an empty library.
        ListTag list = tag.m_128437_("Entries", Tag.f_178203_);
        for (int i = 0; i < list.size(); i++) {
            library.entries.add(Entry.read(list.m_128728_(i)));
        }
        return library;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Entries are written in list order, so load restores the same order.
        ListTag list = new ListTag();
        for (Entry entry : entries) {
            list.add(entry.write());
        }
        tag.m_128365_("Entries", list);
        return tag;
    }

    /** Trims the name to at most 64 characters, defaulting to "Chest" when blank. */
    private static String sanitizeName(String name) {
        // Example: "  Ores  " gives "Ores"; a 70-character name keeps its first 64 characters
        // after trimming; null, empty or all-space names give "Chest".
        if (name != null && !name.isBlank()) {
            String trimmed = name.trim();
            return trimmed.length() > 64 ? trimmed.substring(0, 64) : trimmed;
        }
        return "Chest";
    }

    /**
     * One saved-chest template: the block it came from, the state it mimics, its
     * block state tag and the stash it contained.
     */
    public static final class Entry {
        /**
         * The id stays fixed for the entry's life; only name can change, through rename.
         */
        private final UUID id;
        private String name;
        private final ResourceLocation blockId;
        private final CompoundTag mimic;
        private final CompoundTag stash;
        private final CompoundTag stateTag;

        public Entry(UUID id, String name, ResourceLocation blockId, CompoundTag mimic,
                     CompoundTag stash, CompoundTag stateTag) {
            this.id = id;
            this.name = name;
            // Null ids and tags are replaced here by the converted container id or empty tags, so
            // the other methods never need to check them for null.
            this.blockId = blockId == null ? ModBlocks.CONVERTED_CONTAINER.getId() : blockId;
            this.mimic = mimic == null ? new CompoundTag() : mimic;
            this.stash = stash == null ? new CompoundTag() : stash;
            this.stateTag = stateTag == null ? new CompoundTag() : stateTag;
        }

        public UUID id() { return id; }
        public String name() { return name; }
        public ResourceLocation blockId() { return blockId; }
        public CompoundTag mimic() { return mimic; }
        public CompoundTag stash() { return stash; }

        /**
         * Empty mimic and state tags are left out while Stash is always written; readSync turns
         * each missing key back into an empty tag.
         */
        public CompoundTag write() {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Id", id);
            tag.m_128359_("Name", name);
            tag.m_128359_("Block", blockId.toString());
            if (!mimic.m_128456_()) tag.m_128365_("Mimic", mimic.m_6426_());
            tag.m_128365_("Stash", stash.m_6426_());
            if (!stateTag.m_128456_()) tag.m_128365_("BlockStateTag", stateTag.m_6426_());
            return tag;
        }

        public CompoundTag writeSync() {
            return write();
        }

        public static Entry read(CompoundTag tag) {
            return readSync(tag);
        }

        public static Entry readSync(CompoundTag tag) {
            // An entry stored without an Id gets a new random id on every read until it is written
            // back.
            UUID id = tag.m_128403_("Id") ? tag.m_128342_("Id") : UUID.randomUUID();
            // Type 8 is a string tag; a string that does not parse as a resource location yields
            // null, which the next line handles.
            ResourceLocation blockId = tag.m_128425_("Block", 8)
                    ? ResourceLocation.m_135820_(tag.m_128461_("Block"))
                    : ModBlocks.CONVERTED_CONTAINER.getId();
            if (blockId == null) blockId = ModBlocks.CONVERTED_CONTAINER.getId();
            CompoundTag mimic = tag.m_128425_("Mimic", Tag.f_178203_)
                    ? tag.m_128469_("Mimic").m_6426_() : new CompoundTag();
            CompoundTag stash = tag.m_128425_("Stash", Tag.f_178203_)
                    ? tag.m_128469_("Stash").m_6426_() : new CompoundTag();
            CompoundTag stateTag = tag.m_128425_("BlockStateTag", Tag.f_178203_)
                    ? tag.m_128469_("BlockStateTag").m_6426_() : new CompoundTag();
            // A missing Name reads as an empty string, which sanitizeName turns into "Chest".
            return new Entry(id, sanitizeName(tag.m_128461_("Name")), blockId, mimic, stash, stateTag);
        }
    }
}
