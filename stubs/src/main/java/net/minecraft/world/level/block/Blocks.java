// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** The vanilla blocks the mod and the host name; each registers itself under its vanilla id. */
public class Blocks {
    /** minecraft:air */
    public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_284310_()
            .m_280170_().m_60910_().m_222994_().m_60996_()));
    /** minecraft:stone */
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283947_).m_60999_().m_60913_(1.5F, 6.0F)));
    /** minecraft:oak_log */
    public static final Block f_49999_ = register("oak_log", new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283825_).m_60978_(2.0F).m_60918_(SoundType.f_56736_)));
    /** minecraft:chest */
    public static final Block f_50087_ = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283825_).m_60978_(2.5F).m_60918_(SoundType.f_56736_), () -> BlockEntityType.CHEST));
    /** minecraft:trapped_chest */
    public static final Block f_50325_ = register("trapped_chest", new ChestBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283825_).m_60978_(2.5F).m_60918_(SoundType.f_56736_), () -> BlockEntityType.TRAPPED_CHEST));
    /** minecraft:ender_chest (no inventory here) */
    public static final Block f_50265_ = register("ender_chest", new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283947_).m_60913_(22.5F, 600.0F)));
    /** minecraft:barrel */
    public static final Block f_50618_ = register("barrel", new BarrelBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283825_).m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    /** minecraft:shulker_box */
    public static final Block f_50456_ = register("shulker_box", new ShulkerBoxBlock(null, BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283913_).m_60978_(2.0F).m_60955_()));

    private static Block register(String id, Block block) {
        return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation("minecraft", id), block);
    }
}
