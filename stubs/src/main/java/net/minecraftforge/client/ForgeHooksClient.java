// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.client;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * What the client registration events collected, for the client to use: renderers by type,
 * model layers, particle providers (from their sprite sets), colour handlers, extra models.
 */
public final class ForgeHooksClient {
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();
    public static final Map<EntityType<?>, EntityRendererProvider<?>> ENTITY_RENDERERS = new LinkedHashMap<>();
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYER_DEFINITIONS = new LinkedHashMap<>();
    public static final Map<ParticleType<?>, Function<SpriteSet, ParticleProvider<?>>> PARTICLE_PROVIDERS = new LinkedHashMap<>();
    public static final Map<Block, BlockColor> BLOCK_COLORS = new LinkedHashMap<>();
    public static final Map<Item, ItemColor> ITEM_COLORS = new LinkedHashMap<>();
    public static final Set<ResourceLocation> ADDITIONAL_MODELS = new LinkedHashSet<>();

    private ForgeHooksClient() {
    }
}
