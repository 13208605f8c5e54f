/*
 * Declares all block entity types of the "cts" namespace through one Forge DeferredRegister,
 * pairing a block entity constructor with the block or blocks allowed to carry it. Each field is a
 * RegistryObject whose supplier runs only when Forge fires block entity type registration, after
 * blocks are registered, so the ModBlocks entries read inside the suppliers are available by then.
 * Most types reuse CanStashBlockEntity for one block, while DRESSER, KITCHEN_DRAWER and
 * BRICK_CACHE gather several blocks from ModBlocks lists. BLOCK_ENTITIES must be registered on the
 * mod event bus for any of these entries to exist.
 */
package cts.yblk.cts.registry;

import cts.yblk.cts.blockentity.BarricadeBlockEntity;
import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.blockentity.ConvertedContainerBlockEntity;
import cts.yblk.cts.blockentity.EntityPlateBlockEntity;
import cts.yblk.cts.blockentity.HarvestTreeBlockEntity;
import cts.yblk.cts.blockentity.LootPlateBlockEntity;
import cts.yblk.cts.blockentity.MetalOreBlockEntity;
import cts.yblk.cts.blockentity.VentilationGrilleBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static fields, so touching any of them, or BLOCK_ENTITIES itself, runs the whole
 * static initializer and queues every entry below in source order.
 */
public class ModBlockEntities {

    /**
     * Must stay the first field: static fields initialize top to bottom, and every register call
     * below reads BLOCK_ENTITIES, which would still be null if this declaration moved under them.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "cts");

    /**
     * The generic parameter of each RegistryObject names the class its constructor reference
     * builds, so callers that get() this field receive a type producing LootPlateBlockEntity
     * without a cast.
     */
    public static final RegistryObject<BlockEntityType<LootPlateBlockEntity>> LOOT_PLATE =
            BLOCK_ENTITIES.register("loot_plate",
                    () -> BlockEntityType.Builder.m_155273_(
                            LootPlateBlockEntity::new,
                            ModBlocks.LOOT_PLATE.get()
                    ).m_58966_(null)
            );

    // ── Stash container block entities ────────────────────────────────────────

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> CAN_STASH =
            BLOCK_ENTITIES.register("can_stash",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.CAN_STASH.get()
                    ).m_58966_(null)
            );

    /**
     * Same CanStashBlockEntity class as CAN_STASH, but a separate registered type with its own id
     * and its own block, so the stash logic is shared while saved data and block lookups tell the
     * two apart.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> MEDKIT =
            BLOCK_ENTITIES.register("medkit",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.MEDKIT.get()
                    ).m_58966_(null)
            );

    /**
     * The string passed to register becomes the id under "cts", and it is what placed block
     * entities are saved under, so changing it leaves existing ones in saved worlds without a
     * matching type.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> WASTE_DRUM =
            BLOCK_ENTITIES.register("waste_drum",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.WASTE_DRUM.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> BOXES =
            BLOCK_ENTITIES.register("boxes",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.BOXES.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> AMMO_BOX =
            BLOCK_ENTITIES.register("ammo_box",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.AMMO_BOX.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> DIRTY_BACKPACK =
            BLOCK_ENTITIES.register("dirty_backpack",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.DIRTY_BACKPACK.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> CLOTHES =
            BLOCK_ENTITIES.register("clothes",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.CLOTHES.get()
                    ).m_58966_(null)
            );

    /**
     * Each supplier calls ModBlocks.<field>.get() lazily inside the lambda rather than at class
     * load, because the block does not exist until block registration has run.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> TOOLBOX =
            BLOCK_ENTITIES.register("toolbox",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.TOOLBOX.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> CRATE =
            BLOCK_ENTITIES.register("crate",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.CRATE.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> WEAPON_CASE =
            BLOCK_ENTITIES.register("weapon_case",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.WEAPON_CASE.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> SAFE =
            BLOCK_ENTITIES.register("safe",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.SAFE.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> METAL_SCRAP =
            BLOCK_ENTITIES.register("metal_scrap",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.METAL_SCRAP.get()
                    ).m_58966_(null)
            );

    /**
     * The id here is "trashcan" while the field is TRASH_CAN; other code looks the type up through
     * the field, but saved data uses the id string, so the two must not be brought into line by
     * editing the string.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> TRASH_CAN =
            BLOCK_ENTITIES.register("trashcan",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.TRASH_CAN.get()
                    ).m_58966_(null)
            );

    /**
     * Unlike the single-block entries, one type covers every block in ModBlocks.DRESSERS, so all
     * dresser variants share a single id and constructor.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> DRESSER =
            BLOCK_ENTITIES.register("dresser",
                    () -> {
                        // The list is read when the supplier runs, so only entries added to
                        // DRESSERS before block entity registration are included; each get() needs
                        // its block already registered.
                        var blocks = ModBlocks.DRESSERS.stream()
                                .map(RegistryObject::get)
                                .toArray(Block[]::new);
                        // The block array is passed as varargs, so any number of dresser blocks,
                        // including just one, is accepted by the same call.
                        return BlockEntityType.Builder.m_155273_(CanStashBlockEntity::new, blocks).m_58966_(null);
                    }
            );

    /**
     * Merges two ModBlocks lists into one type, so double and single kitchen drawers share the
     * "kitchen_drawer" id.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> KITCHEN_DRAWER =
            BLOCK_ENTITIES.register("kitchen_drawer",
                    () -> {
                        // Both lists are resolved to Block arrays first so their lengths are known
                        // before the combined array is sized.
                        var drawers = ModBlocks.KITCHEN_DRAWERS.stream()
                                .map(RegistryObject::get)
                                .toArray(Block[]::new);
                        var singles = ModBlocks.KITCHEN_DRAWER_SINGLES.stream()
                                .map(RegistryObject::get)
                                .toArray(Block[]::new);
                        // Sized as the sum of both arrays; with 3 drawers and 2 singles this makes
                        // 5 slots, none left null.
                        var all = new Block[drawers.length + singles.length];
                        // Drawers go first at indices 0 to drawers.length - 1, so with 3 drawers
                        // they take slots 0, 1 and 2.
                        System.arraycopy(drawers, 0, all, 0, drawers.length);
                        // Singles start at offset drawers.length, so in the 3 plus 2 example they
                        // fill slots 3 and 4 and never overwrite a drawer.
                        System.arraycopy(singles, 0, all, drawers.length, singles.length);
                        // The merged array carries both groups into one builder call, giving one
                        // type valid for all of them.
                        return BlockEntityType.Builder.m_155273_(CanStashBlockEntity::new, all).m_58966_(null);
                    }
            );

    /**
     * Built the same way as DRESSER, from the ModBlocks.BRICK_CACHES list.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> BRICK_CACHE =
            BLOCK_ENTITIES.register("brick_cache",
                    () -> {
                        var blocks = ModBlocks.BRICK_CACHES.stream()
                                .map(RegistryObject::get)
                                .toArray(Block[]::new);
                        // Every brick cache block resolved above is passed at once, so adding one
                        // to BRICK_CACHES before registration enrolls it here without another
                        // field.
                        return BlockEntityType.Builder.m_155273_(CanStashBlockEntity::new, blocks).m_58966_(null);
                    }
            );

    /**
     * Returns to the single-block pattern: one CanStashBlockEntity type bound to exactly one
     * block.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> LITTER =
            BLOCK_ENTITIES.register("litter",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.LITTER.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> NEST =
            BLOCK_ENTITIES.register("nest",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.NEST.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> SHELVING =
            BLOCK_ENTITIES.register("shelving",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.SHELVING.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> CASH_REGISTER =
            BLOCK_ENTITIES.register("cash_register",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.CASH_REGISTER.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> MEDICAL_CRATE =
            BLOCK_ENTITIES.register("medical_crate",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.MEDICAL_CRATE.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> LAUNDRY_BASKET =
            BLOCK_ENTITIES.register("laundry_basket",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.LAUNDRY_BASKET.get()
                    ).m_58966_(null)
            );

    /**
     * Follows the CAN_STASH pattern; adding another stash block means a new field like this one
     * plus the matching ModBlocks entry.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> TOILET =
            BLOCK_ENTITIES.register("toilet",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.TOILET.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> FRIDGE =
            BLOCK_ENTITIES.register("fridge",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.FRIDGE.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> WASHING_MACHINE =
            BLOCK_ENTITIES.register("washing_machine",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.WASHING_MACHINE.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> MICROWAVE =
            BLOCK_ENTITIES.register("microwave",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.MICROWAVE.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> CHEST =
            BLOCK_ENTITIES.register("chest",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.CHEST.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> CORPSE =
            BLOCK_ENTITIES.register("corpse",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.CORPSE.get()
                    ).m_58966_(null)
            );

    /**
     * Last of the stash types; like the others it relies only on the CanStashBlockEntity
     * constructor and the block returned by ModBlocks.AIRDROP.
     */
    public static final RegistryObject<BlockEntityType<CanStashBlockEntity>> AIRDROP =
            BLOCK_ENTITIES.register("airdrop",
                    () -> BlockEntityType.Builder.m_155273_(
                            CanStashBlockEntity::new, ModBlocks.AIRDROP.get()
                    ).m_58966_(null)
            );

    // ── Converted container block entity ──────────────────────────────────────

    public static final RegistryObject<BlockEntityType<ConvertedContainerBlockEntity>> CONVERTED_CONTAINER =
            BLOCK_ENTITIES.register("converted_container",
                    () -> BlockEntityType.Builder.m_155273_(
                            ConvertedContainerBlockEntity::new, ModBlocks.CONVERTED_CONTAINER.get()
                    ).m_58966_(null)
            );

    // ── Entity plate block entity ─────────────────────────────────────────────

    public static final RegistryObject<BlockEntityType<EntityPlateBlockEntity>> ENTITY_PLATE =
            BLOCK_ENTITIES.register("entity_plate",
                    () -> BlockEntityType.Builder.m_155273_(
                            EntityPlateBlockEntity::new, ModBlocks.ENTITY_PLATE.get()
                    ).m_58966_(null)
            );

    // ── Barricade block entity ────────────────────────────────────────────────

    public static final RegistryObject<BlockEntityType<BarricadeBlockEntity>> BARRICADE =
            BLOCK_ENTITIES.register("barricade",
                    () -> BlockEntityType.Builder.m_155273_(
                            BarricadeBlockEntity::new, ModBlocks.BARRICADE.get()
                    ).m_58966_(null)
            );

    /**
     * Grouped with the barricade but backed by its own VentilationGrilleBlockEntity class and
     * bound to ModBlocks.VENTILATION_GRILLE alone.
     */
    public static final RegistryObject<BlockEntityType<VentilationGrilleBlockEntity>> VENTILATION_GRILLE =
            BLOCK_ENTITIES.register("ventilation_grille",
                    () -> BlockEntityType.Builder.m_155273_(
                            VentilationGrilleBlockEntity::new, ModBlocks.VENTILATION_GRILLE.get()
                    ).m_58966_(null)
            );

    // ── Mining / harvesting block entities ────────────────────────────────────

    public static final RegistryObject<BlockEntityType<MetalOreBlockEntity>> METAL_ORE =
            BLOCK_ENTITIES.register("metal_ore",
                    () -> BlockEntityType.Builder.m_155273_(
                            MetalOreBlockEntity::new, ModBlocks.METAL_ORE.get()
                    ).m_58966_(null)
            );

    /**
     * Final entry; being last in source order, it is also the last one queued when the static
     * initializer runs, though all are registered together when Forge fires the event.
     */
    public static final RegistryObject<BlockEntityType<HarvestTreeBlockEntity>> HARVEST_TREE =
            BLOCK_ENTITIES.register("harvest_tree",
                    () -> BlockEntityType.Builder.m_155273_(
                            HarvestTreeBlockEntity::new, ModBlocks.HARVEST_TREE.get()
                    ).m_58966_(null)
            );

}
