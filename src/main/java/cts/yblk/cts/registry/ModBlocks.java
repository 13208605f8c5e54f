/*
 * Declares the mod's blocks as deferred registrations under the "cts" namespace. Each public
 * static field calls BLOCKS.register with a lowercase id and a supplier that builds the block, so
 * no block object exists until Forge fires the block registry event and runs the suppliers. Fields
 * initialise in source order when the class first loads, which queues every registration in
 * BLOCKS; BLOCKS has to be registered on the mod event bus for any of them to take effect. Two
 * private helpers produce the wood-variant dressers and kitchen drawers, and immutable lists group
 * related variants so they can be handled together.
 */
package cts.yblk.cts.registry;

import cts.yblk.cts.block.AirdropBlock;
import cts.yblk.cts.block.AirdropPartBlock;
import cts.yblk.cts.block.AmmoBoxBlock;
import cts.yblk.cts.block.BarricadeBlock;
import cts.yblk.cts.block.BoxesBlock;
import cts.yblk.cts.block.BrickCacheBlock;
import cts.yblk.cts.block.CanStashBlock;
import cts.yblk.cts.block.CashRegisterBlock;
import cts.yblk.cts.block.ChestPropBlock;
import cts.yblk.cts.block.ClothesBlock;
import cts.yblk.cts.block.ConvertedContainerBlock;
import cts.yblk.cts.block.CorpseBlock;
import cts.yblk.cts.block.CrateBlock;
import cts.yblk.cts.block.DirtyBackpackBlock;
import cts.yblk.cts.block.DresserBlock;
import cts.yblk.cts.block.EntityPlateBlock;
import cts.yblk.cts.block.FridgeBlock;
import cts.yblk.cts.block.FridgePartBlock;
import cts.yblk.cts.block.HarvestTreeBlock;
import cts.yblk.cts.block.HarvestTreeBranchBlock;
import cts.yblk.cts.block.HarvestTreeLeavesBlock;
import cts.yblk.cts.block.HarvestTreeTrunkBlock;
import cts.yblk.cts.block.KitchenDrawerBlock;
import cts.yblk.cts.block.LaundryBasketBlock;
import cts.yblk.cts.block.LitterBlock;
import cts.yblk.cts.block.LootPlateBlock;
import cts.yblk.cts.block.MedicalCrateBlock;
import cts.yblk.cts.block.MedkitBlock;
import cts.yblk.cts.block.MetalOreBlock;
import cts.yblk.cts.block.MetalScrapBlock;
import cts.yblk.cts.block.MicrowaveBlock;
import cts.yblk.cts.block.NestBlock;
import cts.yblk.cts.block.SafeBlock;
import cts.yblk.cts.block.ShelvingBlock;
import cts.yblk.cts.block.ShelvingPartBlock;
import cts.yblk.cts.block.ToiletBlock;
import cts.yblk.cts.block.ToolboxBlock;
import cts.yblk.cts.block.TrashCanBlock;
import cts.yblk.cts.block.VentilationGrilleBlock;
import cts.yblk.cts.block.WashingMachineBlock;
import cts.yblk.cts.block.WasteDrumBlock;
import cts.yblk.cts.block.WeaponCaseBlock;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All members are static, so the first read of any field runs class initialisation, and that
 * queues every registration below exactly once.
 */
public class ModBlocks {
    /**
     * The namespace "cts" prefixes each id below, so "loot_plate" becomes cts:loot_plate. Ids must
     * be unique within this register and use only lowercase resource-path characters: Forge
     * rejects a duplicate name, and ResourceLocation rejects uppercase. This must stay the first
     * static field, because initialisers run in textual order and a register call placed above it
     * would dereference a null BLOCKS.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "cts");

    /**
     * The lambda is stored, not a block: Forge calls it during registration, and the
     * RegistryObject then resolves to that instance. Reading the value before then gives no block.
     * This chain and ENTITY_PLATE's are the only ones that call m_60910_() after m_60955_(). Every
     * chain in the class passes m_60913_(-1.0F, 3600000.0F) and PushReaction.BLOCK, so a change to
     * those arguments has to be repeated in each entry and in both helpers.
     */
    public static final RegistryObject<Block> LOOT_PLATE = BLOCKS.register("loot_plate",
            () -> new LootPlateBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283947_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60910_()
                    .m_60918_(SoundType.f_56742_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Each supplier builds its own Properties chain from m_284310_(), so editing one entry's
     * arguments leaves every other block's properties unchanged.
     */
    public static final RegistryObject<Block> CAN_STASH = BLOCKS.register("can_stash",
            () -> new CanStashBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Same chain shape as CAN_STASH. Only the MapColor and SoundType constants differ, and those
     * two constants are what most entries here vary on.
     */
    public static final RegistryObject<Block> MEDKIT = BLOCKS.register("medkit",
            () -> new MedkitBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56745_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> WASTE_DRUM = BLOCKS.register("waste_drum",
            () -> new WasteDrumBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283832_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * BOXES, DIRTY_BACKPACK, CRATE, NEST, CORPSE and ENTITY_PLATE all pass MapColor.f_283748_.
     * Changing it here does not affect the others, because every chain names its own constant.
     */
    public static final RegistryObject<Block> BOXES = BLOCKS.register("boxes",
            () -> new BoxesBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283748_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * The field name and the id match after lowercasing, which holds for most entries here. Code
     * that looks blocks up by id must use the string literal, not the field name.
     */
    public static final RegistryObject<Block> AMMO_BOX = BLOCKS.register("ammo_box",
            () -> new AmmoBoxBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283784_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> DIRTY_BACKPACK = BLOCKS.register("dirty_backpack",
            () -> new DirtyBackpackBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283748_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56745_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> CLOTHES = BLOCKS.register("clothes",
            () -> new ClothesBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283743_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56745_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> TOOLBOX = BLOCKS.register("toolbox",
            () -> new ToolboxBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> CRATE = BLOCKS.register("crate",
            () -> new CrateBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283748_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * WEAPON_CASE passes f_283825_ with f_56736_, the pairing also used by SHELVING,
     * MEDICAL_CRATE, CHEST, CONVERTED_CONTAINER, BARRICADE, both helpers and three of the four
     * harvest-tree blocks.
     */
    public static final RegistryObject<Block> WEAPON_CASE = BLOCKS.register("weapon_case",
            () -> new WeaponCaseBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> SAFE = BLOCKS.register("safe",
            () -> new SafeBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> METAL_SCRAP = BLOCKS.register("metal_scrap",
            () -> new MetalScrapBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * The id is "trashcan" with no underscore, unlike the field name TRASH_CAN. Data files and
     * lookups keyed by id have to use cts:trashcan.
     */
    public static final RegistryObject<Block> TRASH_CAN = BLOCKS.register("trashcan",
            () -> new TrashCanBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> LITTER = BLOCKS.register("litter",
            () -> new LitterBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283818_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56745_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * NEST is one of only two entries that pass SoundType.f_56740_; the other is
     * HARVEST_TREE_LEAVES.
     */
    public static final RegistryObject<Block> NEST = BLOCKS.register("nest",
            () -> new NestBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283748_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56740_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * SHELVING and SHELVING_PART pass identical property arguments and differ only in the block
     * class and the id. Any property change meant for both must be made in both chains.
     */
    public static final RegistryObject<Block> SHELVING = BLOCKS.register("shelving",
            () -> new ShelvingBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * A separate registry entry gives this block its own id, cts:shelving_part, and its own
     * RegistryObject, independent of SHELVING.
     */
    public static final RegistryObject<Block> SHELVING_PART = BLOCKS.register("shelving_part",
            () -> new ShelvingPartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> CASH_REGISTER = BLOCKS.register("cash_register",
            () -> new CashRegisterBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> MEDICAL_CRATE = BLOCKS.register("medical_crate",
            () -> new MedicalCrateBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> LAUNDRY_BASKET = BLOCKS.register("laundry_basket",
            () -> new LaundryBasketBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283779_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56745_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> TOILET = BLOCKS.register("toilet",
            () -> new ToiletBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283942_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56742_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * FRIDGE and FRIDGE_PART, like the shelving pair, share every property argument and differ
     * only in class and id.
     */
    public static final RegistryObject<Block> FRIDGE = BLOCKS.register("fridge",
            () -> new FridgeBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Registered right after FRIDGE. Within this register, each id depends only on its string, not
     * on its position in the class.
     */
    public static final RegistryObject<Block> FRIDGE_PART = BLOCKS.register("fridge_part",
            () -> new FridgePartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> WASHING_MACHINE = BLOCKS.register("washing_machine",
            () -> new WashingMachineBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> MICROWAVE = BLOCKS.register("microwave",
            () -> new MicrowaveBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * The id "chest" lives in the cts namespace, so it becomes cts:chest and does not collide with
     * the vanilla minecraft:chest. The class used is ChestPropBlock.
     */
    public static final RegistryObject<Block> CHEST = BLOCKS.register("chest",
            () -> new ChestPropBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> CORPSE = BLOCKS.register("corpse",
            () -> new CorpseBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283748_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56745_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * AIRDROP and AIRDROP_PART share MapColor.f_283750_ with TOOLBOX. The two airdrop entries are
     * otherwise identical apart from class and id.
     */
    public static final RegistryObject<Block> AIRDROP = BLOCKS.register("airdrop",
            () -> new AirdropBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<Block> AIRDROP_PART = BLOCKS.register("airdrop_part",
            () -> new AirdropPartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Last of the individually written entries. The blocks that follow are produced by helpers or
     * grouped into lists.
     */
    public static final RegistryObject<Block> CONVERTED_CONTAINER = BLOCKS.register("converted_container",
            () -> new ConvertedContainerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Each helper call registers immediately during class initialisation, so these nine wood
     * variants are queued in the order written here. Their ids follow the pattern dresser_<wood>,
     * and that pattern lives only in these literals.
     */
    public static final RegistryObject<Block> DRESSER_OAK = dresser("dresser_oak");
    public static final RegistryObject<Block> DRESSER_SPRUCE = dresser("dresser_spruce");
    public static final RegistryObject<Block> DRESSER_BIRCH = dresser("dresser_birch");
    public static final RegistryObject<Block> DRESSER_JUNGLE = dresser("dresser_jungle");
    public static final RegistryObject<Block> DRESSER_ACACIA = dresser("dresser_acacia");
    public static final RegistryObject<Block> DRESSER_DARK_OAK = dresser("dresser_dark_oak");
    public static final RegistryObject<Block> DRESSER_MANGROVE = dresser("dresser_mangrove");
    public static final RegistryObject<Block> DRESSER_CHERRY = dresser("dresser_cherry");
    public static final RegistryObject<Block> DRESSER_PALE_OAK = dresser("dresser_pale_oak");
    /**
     * Must come after the nine fields it lists. List.of throws NullPointerException on a null
     * element, so moving this above them would make class initialisation fail. The list is
     * immutable, so adding a wood variant means adding both a field and an entry here.
     */
    public static final List<RegistryObject<Block>> DRESSERS = List.of(
            DRESSER_OAK, DRESSER_SPRUCE, DRESSER_BIRCH, DRESSER_JUNGLE, DRESSER_ACACIA,
            DRESSER_DARK_OAK, DRESSER_MANGROVE, DRESSER_CHERRY, DRESSER_PALE_OAK
    );

    /**
     * Registers name with a supplier that builds a DresserBlock. Every dresser variant gets the
     * same properties, so the wood appears only in the id. Static initialisers above can call this
     * method because forward-reference rules apply only to fields, but it still relies on BLOCKS
     * having been set first.
     */
    private static RegistryObject<Block> dresser(String name) {
        return BLOCKS.register(name,
                () -> new DresserBlock(BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283825_)
                        .m_60913_(-1.0F, 3600000.0F)
                        .m_222994_()
                        .m_60955_()
                        .m_60918_(SoundType.f_56736_)
                        .m_278166_(PushReaction.BLOCK)));
    }

    /**
     * These nine calls pass single = false, and the next nine pass true. Apart from that flag, the
     * two sets differ only by the "_single" segment in their ids.
     */
    public static final RegistryObject<Block> KITCHEN_DRAWER_OAK = kitchenDrawer("kitchen_drawer_oak", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SPRUCE = kitchenDrawer("kitchen_drawer_spruce", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_BIRCH = kitchenDrawer("kitchen_drawer_birch", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_JUNGLE = kitchenDrawer("kitchen_drawer_jungle", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_ACACIA = kitchenDrawer("kitchen_drawer_acacia", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_DARK_OAK = kitchenDrawer("kitchen_drawer_dark_oak", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_MANGROVE = kitchenDrawer("kitchen_drawer_mangrove", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_CHERRY = kitchenDrawer("kitchen_drawer_cherry", false);
    public static final RegistryObject<Block> KITCHEN_DRAWER_PALE_OAK = kitchenDrawer("kitchen_drawer_pale_oak", false);
    /**
     * Holds only the false-flag drawers, in the same wood order as DRESSERS. Like that list, it
     * must follow its fields and cannot be modified.
     */
    public static final List<RegistryObject<Block>> KITCHEN_DRAWERS = List.of(
            KITCHEN_DRAWER_OAK, KITCHEN_DRAWER_SPRUCE, KITCHEN_DRAWER_BIRCH, KITCHEN_DRAWER_JUNGLE,
            KITCHEN_DRAWER_ACACIA, KITCHEN_DRAWER_DARK_OAK, KITCHEN_DRAWER_MANGROVE, KITCHEN_DRAWER_CHERRY,
            KITCHEN_DRAWER_PALE_OAK
    );

    /**
     * Same wood order as the block above, with single = true; ids follow
     * kitchen_drawer_single_<wood>.
     */
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_OAK = kitchenDrawer("kitchen_drawer_single_oak", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_SPRUCE = kitchenDrawer("kitchen_drawer_single_spruce", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_BIRCH = kitchenDrawer("kitchen_drawer_single_birch", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_JUNGLE = kitchenDrawer("kitchen_drawer_single_jungle", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_ACACIA = kitchenDrawer("kitchen_drawer_single_acacia", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_DARK_OAK = kitchenDrawer("kitchen_drawer_single_dark_oak", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_MANGROVE = kitchenDrawer("kitchen_drawer_single_mangrove", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_CHERRY = kitchenDrawer("kitchen_drawer_single_cherry", true);
    public static final RegistryObject<Block> KITCHEN_DRAWER_SINGLE_PALE_OAK = kitchenDrawer("kitchen_drawer_single_pale_oak", true);
    /**
     * The single-flag counterpart of KITCHEN_DRAWERS. Element i of each list is the same wood, as
     * long as both keep this ordering.
     */
    public static final List<RegistryObject<Block>> KITCHEN_DRAWER_SINGLES = List.of(
            KITCHEN_DRAWER_SINGLE_OAK, KITCHEN_DRAWER_SINGLE_SPRUCE, KITCHEN_DRAWER_SINGLE_BIRCH,
            KITCHEN_DRAWER_SINGLE_JUNGLE, KITCHEN_DRAWER_SINGLE_ACACIA, KITCHEN_DRAWER_SINGLE_DARK_OAK,
            KITCHEN_DRAWER_SINGLE_MANGROVE, KITCHEN_DRAWER_SINGLE_CHERRY, KITCHEN_DRAWER_SINGLE_PALE_OAK
    );

    /**
     * Builds the same property chain as dresser, then passes single to the KitchenDrawerBlock
     * constructor as a second argument. This method does not read the flag itself; what it
     * controls is up to that class. All eighteen drawer registrations share this one chain.
     */
    private static RegistryObject<Block> kitchenDrawer(String name, boolean single) {
        return BLOCKS.register(name,
                () -> new KitchenDrawerBlock(BlockBehaviour.Properties.m_284310_()
                        .m_284180_(MapColor.f_283825_)
                        .m_60913_(-1.0F, 3600000.0F)
                        .m_222994_()
                        .m_60955_()
                        .m_60918_(SoundType.f_56736_)
                        .m_278166_(PushReaction.BLOCK), single));
    }

    /**
     * Unlike the furniture entries, this chain does not call m_60955_(). STONE_BRICK_CACHE and
     * METAL_ORE are the only other chains that leave it out.
     */
    public static final RegistryObject<Block> BRICK_CACHE = BLOCKS.register("brick_cache",
            () -> new BrickCacheBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60918_(SoundType.f_56742_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Reuses the BrickCacheBlock class with a different id. The only property that differs from
     * BRICK_CACHE is the MapColor constant, f_283947_ here against f_283913_.
     */
    public static final RegistryObject<Block> STONE_BRICK_CACHE = BLOCKS.register("stone_brick_cache",
            () -> new BrickCacheBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283947_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60918_(SoundType.f_56742_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Groups the two BrickCacheBlock registrations. Because they share a class, this list, not an
     * instanceof check on the class, is what tells the two ids apart from other blocks.
     */
    public static final List<RegistryObject<Block>> BRICK_CACHES = List.of(
            BRICK_CACHE, STONE_BRICK_CACHE
    );

    /**
     * Has the same extra m_60910_() call as LOOT_PLATE, making these the only two plates in the
     * class. Its SoundType is f_56742_, also used by LOOT_PLATE, TOILET, the brick caches and
     * METAL_ORE.
     */
    public static final RegistryObject<Block> ENTITY_PLATE = BLOCKS.register("entity_plate",
            () -> new EntityPlateBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283748_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60910_()
                    .m_60918_(SoundType.f_56742_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Uses the common furniture pairing of f_283825_ colour and f_56736_ sound, with m_60955_()
     * included.
     */
    public static final RegistryObject<Block> BARRICADE = BLOCKS.register("barricade",
            () -> new BarricadeBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Shares f_283906_ colour and f_56743_ sound with the metal appliances such as SAFE, FRIDGE
     * and MICROWAVE.
     */
    public static final RegistryObject<Block> VENTILATION_GRILLE = BLOCKS.register("ventilation_grille",
            () -> new VentilationGrilleBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Like the brick caches, this chain has no m_60955_(). It passes f_283947_ colour and f_56742_
     * sound, the same pairing as STONE_BRICK_CACHE.
     */
    public static final RegistryObject<Block> METAL_ORE = BLOCKS.register("metal_ore",
            () -> new MetalOreBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283947_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60918_(SoundType.f_56742_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * The four harvest-tree entries are separate registrations with separate classes.
     * HARVEST_TREE, the trunk and the branch pass identical arguments, and the leaves change both
     * colour and sound.
     */
    public static final RegistryObject<Block> HARVEST_TREE = BLOCKS.register("harvest_tree",
            () -> new HarvestTreeBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Identical properties to HARVEST_TREE, so any change to this group's shared arguments has to
     * be made in three chains.
     */
    public static final RegistryObject<Block> HARVEST_TREE_TRUNK = BLOCKS.register("harvest_tree_trunk",
            () -> new HarvestTreeTrunkBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Same chain as the trunk; only the class HarvestTreeBranchBlock and the id differ.
     */
    public static final RegistryObject<Block> HARVEST_TREE_BRANCH = BLOCKS.register("harvest_tree_branch",
            () -> new HarvestTreeBranchBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56736_)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * The only entry that passes MapColor.f_283915_. It also switches to SoundType.f_56740_, the
     * sound used by NEST, so it is the one harvest-tree block whose properties differ from the
     * rest of the group.
     */
    public static final RegistryObject<Block> HARVEST_TREE_LEAVES = BLOCKS.register("harvest_tree_leaves",
            () -> new HarvestTreeLeavesBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283915_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60955_()
                    .m_60918_(SoundType.f_56740_)
                    .m_278166_(PushReaction.BLOCK)));
}
