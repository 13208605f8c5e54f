/*
 * Declares every item in the cts namespace through one DeferredRegister. Most are block items
 * wrapping blocks from ModBlocks, and a few are standalone items. Each supplier calls get() on a
 * ModBlocks entry, which is resolved only when Forge creates the items, after blocks are
 * registered. Two helpers name an item from its block's id, and immutable lists group the wood and
 * brick variants so ModCreativeTabs can iterate over them. Static fields initialise in textual
 * order, so each list must follow the fields it contains.
 */
package cts.yblk.cts.registry;

import cts.yblk.cts.block.HarvestTreeStructure;
import cts.yblk.cts.item.ChestLibraryItem;
import cts.yblk.cts.item.ChestPropItem;
import cts.yblk.cts.item.ConversionWandItem;
import cts.yblk.cts.item.HarvestTreeItem;
import cts.yblk.cts.item.LootBookItem;
import cts.yblk.cts.item.TagSlipItem;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Must stay the first static field: every later field calls ITEMS.register during class
     * initialisation, and a field declared above this one would find ITEMS still null.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cts");

    /**
     * The string is the item's registry id within cts. Changing it gives the item a different id,
     * while renaming the Java field does not.
     */
    public static final RegistryObject<Item> LOOT_PLATE = ITEMS.register("loot_plate",
            () -> new BlockItem(ModBlocks.LOOT_PLATE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CAN_STASH = ITEMS.register("can_stash",
            () -> new BlockItem(ModBlocks.CAN_STASH.get(), new Item.Properties()));

    public static final RegistryObject<Item> MEDKIT = ITEMS.register("medkit",
            () -> new BlockItem(ModBlocks.MEDKIT.get(), new Item.Properties()));

    public static final RegistryObject<Item> WASTE_DRUM = ITEMS.register("waste_drum",
            () -> new BlockItem(ModBlocks.WASTE_DRUM.get(), new Item.Properties()));

    public static final RegistryObject<Item> BOXES = ITEMS.register("boxes",
            () -> new BlockItem(ModBlocks.BOXES.get(), new Item.Properties()));

    public static final RegistryObject<Item> AMMO_BOX = ITEMS.register("ammo_box",
            () -> new BlockItem(ModBlocks.AMMO_BOX.get(), new Item.Properties()));

    public static final RegistryObject<Item> DIRTY_BACKPACK = ITEMS.register("dirty_backpack",
            () -> new BlockItem(ModBlocks.DIRTY_BACKPACK.get(), new Item.Properties()));

    public static final RegistryObject<Item> CLOTHES = ITEMS.register("clothes",
            () -> new BlockItem(ModBlocks.CLOTHES.get(), new Item.Properties()));

    public static final RegistryObject<Item> TOOLBOX = ITEMS.register("toolbox",
            () -> new BlockItem(ModBlocks.TOOLBOX.get(), new Item.Properties()));

    public static final RegistryObject<Item> CRATE = ITEMS.register("crate",
            () -> new BlockItem(ModBlocks.CRATE.get(), new Item.Properties()));

    public static final RegistryObject<Item> WEAPON_CASE = ITEMS.register("weapon_case",
            () -> new BlockItem(ModBlocks.WEAPON_CASE.get(), new Item.Properties()));

    public static final RegistryObject<Item> SAFE = ITEMS.register("safe",
            () -> new BlockItem(ModBlocks.SAFE.get(), new Item.Properties()));

    public static final RegistryObject<Item> METAL_SCRAP = ITEMS.register("metal_scrap",
            () -> new BlockItem(ModBlocks.METAL_SCRAP.get(), new Item.Properties()));

    /**
     * The id here is trashcan, without the underscore the field name has, so anything referring to
     * this item by id must use that spelling.
     */
    public static final RegistryObject<Item> TRASH_CAN = ITEMS.register("trashcan",
            () -> new BlockItem(ModBlocks.TRASH_CAN.get(), new Item.Properties()));

    public static final RegistryObject<Item> LITTER = ITEMS.register("litter",
            () -> new BlockItem(ModBlocks.LITTER.get(), new Item.Properties()));

    public static final RegistryObject<Item> NEST = ITEMS.register("nest",
            () -> new BlockItem(ModBlocks.NEST.get(), new Item.Properties()));

    public static final RegistryObject<Item> SHELVING = ITEMS.register("shelving",
            () -> new BlockItem(ModBlocks.SHELVING.get(), new Item.Properties()));

    public static final RegistryObject<Item> CASH_REGISTER = ITEMS.register("cash_register",
            () -> new BlockItem(ModBlocks.CASH_REGISTER.get(), new Item.Properties()));

    public static final RegistryObject<Item> MEDICAL_CRATE = ITEMS.register("medical_crate",
            () -> new BlockItem(ModBlocks.MEDICAL_CRATE.get(), new Item.Properties()));

    public static final RegistryObject<Item> LAUNDRY_BASKET = ITEMS.register("laundry_basket",
            () -> new BlockItem(ModBlocks.LAUNDRY_BASKET.get(), new Item.Properties()));

    public static final RegistryObject<Item> TOILET = ITEMS.register("toilet",
            () -> new BlockItem(ModBlocks.TOILET.get(), new Item.Properties()));

    public static final RegistryObject<Item> FRIDGE = ITEMS.register("fridge",
            () -> new BlockItem(ModBlocks.FRIDGE.get(), new Item.Properties()));

    public static final RegistryObject<Item> WASHING_MACHINE = ITEMS.register("washing_machine",
            () -> new BlockItem(ModBlocks.WASHING_MACHINE.get(), new Item.Properties()));

    public static final RegistryObject<Item> MICROWAVE = ITEMS.register("microwave",
            () -> new BlockItem(ModBlocks.MICROWAVE.get(), new Item.Properties()));

    /**
     * Uses ChestPropItem instead of a plain BlockItem. Every other item in this file that takes a
     * block is wrapped in BlockItem or HarvestTreeItem.
     */
    public static final RegistryObject<Item> CHEST = ITEMS.register("chest",
            () -> new ChestPropItem(ModBlocks.CHEST.get(), new Item.Properties()));

    public static final RegistryObject<Item> CORPSE = ITEMS.register("corpse",
            () -> new BlockItem(ModBlocks.CORPSE.get(), new Item.Properties()));

    public static final RegistryObject<Item> AIRDROP = ITEMS.register("airdrop",
            () -> new BlockItem(ModBlocks.AIRDROP.get(), new Item.Properties()));

    /**
     * Named by blockItem from the string m_135815_ returns for the block's id, not from a literal,
     * so its id follows whatever ModBlocks registered the block under.
     */
    public static final RegistryObject<Item> CONVERTED_CONTAINER = blockItem(ModBlocks.CONVERTED_CONTAINER);

    /**
     * Unlike the block items, these take no block. Like LOOT_BOOK below, they pass 1 to m_41487_
     * on their properties, whereas the block items use default properties.
     */
    public static final RegistryObject<Item> CONVERSION_WAND = ITEMS.register("conversion_wand",
            () -> new ConversionWandItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CHEST_LIBRARY = ITEMS.register("chest_library",
            () -> new ChestLibraryItem(new Item.Properties().m_41487_(1)));

    /**
     * Each variant is named from its block's id, so the nine dresser item ids follow the names
     * chosen in ModBlocks.
     */
    public static final RegistryObject<Item> DRESSER_OAK = dresser(ModBlocks.DRESSER_OAK);
    public static final RegistryObject<Item> DRESSER_SPRUCE = dresser(ModBlocks.DRESSER_SPRUCE);
    public static final RegistryObject<Item> DRESSER_BIRCH = dresser(ModBlocks.DRESSER_BIRCH);
    public static final RegistryObject<Item> DRESSER_JUNGLE = dresser(ModBlocks.DRESSER_JUNGLE);
    public static final RegistryObject<Item> DRESSER_ACACIA = dresser(ModBlocks.DRESSER_ACACIA);
    public static final RegistryObject<Item> DRESSER_DARK_OAK = dresser(ModBlocks.DRESSER_DARK_OAK);
    public static final RegistryObject<Item> DRESSER_MANGROVE = dresser(ModBlocks.DRESSER_MANGROVE);
    public static final RegistryObject<Item> DRESSER_CHERRY = dresser(ModBlocks.DRESSER_CHERRY);
    public static final RegistryObject<Item> DRESSER_PALE_OAK = dresser(ModBlocks.DRESSER_PALE_OAK);

    /**
     * Must come after the nine fields it lists: List.of rejects null elements, so listing a field
     * that is not yet initialised would make class initialisation fail. ModCreativeTabs adds the
     * dressers in this order.
     */
    public static final List<RegistryObject<Item>> DRESSERS = List.of(
            DRESSER_OAK, DRESSER_SPRUCE, DRESSER_BIRCH, DRESSER_JUNGLE,
            DRESSER_ACACIA, DRESSER_DARK_OAK, DRESSER_MANGROVE,
            DRESSER_CHERRY, DRESSER_PALE_OAK);

    /**
     * block.getId() can be read as soon as the block is registered with its DeferredRegister, so
     * the name is computed now. block.get() stays inside the supplier because the block object
     * exists only after block registration.
     */
    private static RegistryObject<Item> dresser(RegistryObject<Block> block) {
        return ITEMS.register(block.getId().m_135815_(),
                () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Nine wood variants in the same oak-to-pale-oak order as the dressers, built by blockItem,
     * whose body is identical to dresser.
     */
    public static final RegistryObject<Item> KITCHEN_DRAWER_OAK = blockItem(ModBlocks.KITCHEN_DRAWER_OAK);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SPRUCE = blockItem(ModBlocks.KITCHEN_DRAWER_SPRUCE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_BIRCH = blockItem(ModBlocks.KITCHEN_DRAWER_BIRCH);
    public static final RegistryObject<Item> KITCHEN_DRAWER_JUNGLE = blockItem(ModBlocks.KITCHEN_DRAWER_JUNGLE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_ACACIA = blockItem(ModBlocks.KITCHEN_DRAWER_ACACIA);
    public static final RegistryObject<Item> KITCHEN_DRAWER_DARK_OAK = blockItem(ModBlocks.KITCHEN_DRAWER_DARK_OAK);
    public static final RegistryObject<Item> KITCHEN_DRAWER_MANGROVE = blockItem(ModBlocks.KITCHEN_DRAWER_MANGROVE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_CHERRY = blockItem(ModBlocks.KITCHEN_DRAWER_CHERRY);
    public static final RegistryObject<Item> KITCHEN_DRAWER_PALE_OAK = blockItem(ModBlocks.KITCHEN_DRAWER_PALE_OAK);

    /**
     * Grouped so ModCreativeTabs can iterate over them; like DRESSERS, this list must follow its
     * members.
     */
    public static final List<RegistryObject<Item>> KITCHEN_DRAWERS = List.of(
            KITCHEN_DRAWER_OAK, KITCHEN_DRAWER_SPRUCE, KITCHEN_DRAWER_BIRCH, KITCHEN_DRAWER_JUNGLE,
            KITCHEN_DRAWER_ACACIA, KITCHEN_DRAWER_DARK_OAK, KITCHEN_DRAWER_MANGROVE,
            KITCHEN_DRAWER_CHERRY, KITCHEN_DRAWER_PALE_OAK);

    /**
     * A second set of nine in the same wood order, each named from its own ModBlocks entry.
     */
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_OAK =
            blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_OAK);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_SPRUCE =
            blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_SPRUCE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_BIRCH =
            blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_BIRCH);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_JUNGLE =
            blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_JUNGLE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_ACACIA =
            blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_ACACIA);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_DARK_OAK =
            blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_DARK_OAK);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_MANGROVE =
            blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_MANGROVE);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_CHERRY =
            blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_CHERRY);
    public static final RegistryObject<Item> KITCHEN_DRAWER_SINGLE_PALE_OAK =
            blockItem(ModBlocks.KITCHEN_DRAWER_SINGLE_PALE_OAK);

    /**
     * Must follow the nine single fields above for the same null-element reason as DRESSERS.
     */
    public static final List<RegistryObject<Item>> KITCHEN_DRAWER_SINGLES = List.of(
            KITCHEN_DRAWER_SINGLE_OAK, KITCHEN_DRAWER_SINGLE_SPRUCE,
            KITCHEN_DRAWER_SINGLE_BIRCH, KITCHEN_DRAWER_SINGLE_JUNGLE,
            KITCHEN_DRAWER_SINGLE_ACACIA, KITCHEN_DRAWER_SINGLE_DARK_OAK,
            KITCHEN_DRAWER_SINGLE_MANGROVE, KITCHEN_DRAWER_SINGLE_CHERRY,
            KITCHEN_DRAWER_SINGLE_PALE_OAK);

    /**
     * Two brick variants; BRICK_CACHES below holds both, with the plain brick one first.
     */
    public static final RegistryObject<Item> BRICK_CACHE = blockItem(ModBlocks.BRICK_CACHE);

    public static final RegistryObject<Item> STONE_BRICK_CACHE = blockItem(ModBlocks.STONE_BRICK_CACHE);

    public static final List<RegistryObject<Item>> BRICK_CACHES = List.of(
            BRICK_CACHE, STONE_BRICK_CACHE);

    /**
     * Field initialisers above this method may call it, because only the textual order of static
     * fields matters, not where a static method is declared.
     */
    private static RegistryObject<Item> blockItem(RegistryObject<Block> block) {
        return ITEMS.register(block.getId().m_135815_(),
                () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Its field comes late in this file, yet it is second in the tab, because ModCreativeTabs
     * fixes that order itself.
     */
    public static final RegistryObject<Item> ENTITY_PLATE = ITEMS.register("entity_plate",
            () -> new BlockItem(ModBlocks.ENTITY_PLATE.get(), new Item.Properties()));

    public static final RegistryObject<Item> BARRICADE = ITEMS.register("barricade",
            () -> new BlockItem(ModBlocks.BARRICADE.get(), new Item.Properties()));

    public static final RegistryObject<Item> VENTILATION_GRILLE = ITEMS.register("ventilation_grille",
            () -> new BlockItem(ModBlocks.VENTILATION_GRILLE.get(), new Item.Properties()));

    public static final RegistryObject<Item> METAL_ORE = ITEMS.register("metal_ore",
            () -> new BlockItem(ModBlocks.METAL_ORE.get(), new Item.Properties()));

    /**
     * Both harvest tree items place the same ModBlocks.HARVEST_TREE block under separate ids. They
     * differ only in the HarvestTreeStructure.Size handed to HarvestTreeItem: MEDIUM here, LARGE
     * below.
     */
    public static final RegistryObject<Item> HARVEST_TREE = ITEMS.register("harvest_tree",
            () -> new HarvestTreeItem(ModBlocks.HARVEST_TREE.get(), HarvestTreeStructure.Size.MEDIUM,
                    new Item.Properties()));

    public static final RegistryObject<Item> HARVEST_TREE_LARGE = ITEMS.register("harvest_tree_large",
            () -> new HarvestTreeItem(ModBlocks.HARVEST_TREE.get(), HarvestTreeStructure.Size.LARGE,
                    new Item.Properties()));

    /**
     * A standalone item with no backing block, given 1 through m_41487_ like the wand and the
     * library.
     */
    public static final RegistryObject<Item> LOOT_BOOK = ITEMS.register("loot_book",
            () -> new LootBookItem(new Item.Properties().m_41487_(1)));

    /**
     * A standalone item with default properties.
     */
    public static final RegistryObject<Item> TAG_SLIP = ITEMS.register("tag_slip",
            () -> new TagSlipItem(new Item.Properties()));
}
