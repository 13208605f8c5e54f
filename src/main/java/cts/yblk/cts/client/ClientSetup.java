/*
 * Hooks the mod's client-only presentation into the mod event bus, with each static handler
 * answering one registration event. During client setup, menu screens and block render layers are
 * set inside queued work, which runs on the main thread. Tint handlers, extra models, block-entity
 * and entity renderers, model layers and particle providers are each registered in their own
 * event. HINGED_PROPS and WOODS exist only to build submodel locations, and those names must match
 * model files under block/ in the cts namespace.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.client.model.AirdropFlyingModel;
import cts.yblk.cts.client.model.AirdropPlaneModel;
import cts.yblk.cts.registry.ModBlockEntities;
import cts.yblk.cts.registry.ModBlocks;
import cts.yblk.cts.registry.ModEntities;
import cts.yblk.cts.registry.ModMenus;
import cts.yblk.cts.registry.ModParticles;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.FoliageColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Subscribed only on the client distribution and on the mod bus, so none of these handlers run on
 * a dedicated server; the modid here is the same namespace used by every ResourceLocation below.
 */
@Mod.EventBusSubscriber(modid = "cts", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    /**
     * Client setup is dispatched in parallel across mods, so everything that touches the shared
     * screen and render-layer tables is queued with enqueueWork to run later on the main thread.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Pairs each menu type from ModMenus with the constructor of the screen to show when
            // that menu opens on the client; a menu type left out here has no screen.
            MenuScreens.m_96206_(ModMenus.LOOT_PLATE.get(), LootPlateScreen::new);
            MenuScreens.m_96206_(ModMenus.CAN_STASH.get(), CanStashScreen::new);
            MenuScreens.m_96206_(ModMenus.CAN_STASH_CONFIG.get(), CanStashConfigScreen::new);
            MenuScreens.m_96206_(ModMenus.ENTITY_PLATE.get(), EntityPlateScreen::new);
            MenuScreens.m_96206_(ModMenus.LOOT_BOOK.get(), LootBookScreen::new);
            MenuScreens.m_96206_(ModMenus.BARRICADE_CONFIG.get(), BarricadeConfigScreen::new);
            MenuScreens.m_96206_(ModMenus.VENTILATION_GRILLE_CONFIG.get(), VentilationGrilleConfigScreen::new);
            MenuScreens.m_96206_(ModMenus.METAL_ORE_CONFIG.get(), MetalOreConfigScreen::new);
            MenuScreens.m_96206_(ModMenus.HARVEST_TREE_CONFIG.get(), HarvestTreeConfigScreen::new);
            // Every prop block is given an explicit render layer; a block not named here keeps
            // whatever layer it would otherwise get.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CAN_STASH.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MEDKIT.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.WASTE_DRUM.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.BOXES.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.AMMO_BOX.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.DIRTY_BACKPACK.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CLOTHES.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.TOOLBOX.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CRATE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.WEAPON_CASE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SAFE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.METAL_SCRAP.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.TRASH_CAN.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.LITTER.get(), RenderType.m_110463_());
            // The dresser and kitchen drawer entries are collections holding one registry object
            // per variant, and every entry gets the same layer, so adding a variant to those
            // collections needs no change here.
            ModBlocks.DRESSERS.forEach(block ->
                    ItemBlockRenderTypes.setRenderLayer(block.get(), RenderType.m_110463_()));
            ModBlocks.KITCHEN_DRAWERS.forEach(block ->
                    ItemBlockRenderTypes.setRenderLayer(block.get(), RenderType.m_110463_()));
            ModBlocks.KITCHEN_DRAWER_SINGLES.forEach(block ->
                    ItemBlockRenderTypes.setRenderLayer(block.get(), RenderType.m_110463_()));
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.NEST.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SHELVING.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CASH_REGISTER.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MEDICAL_CRATE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.LAUNDRY_BASKET.get(), RenderType.m_110463_());
            // Toilet, washing machine and microwave get a different render type from the rest of
            // the props, so their models are drawn in another layer.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.TOILET.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.FRIDGE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.WASHING_MACHINE.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MICROWAVE.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CHEST.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CORPSE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.AIRDROP.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.AIRDROP_PART.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.CONVERTED_CONTAINER.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.BARRICADE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.VENTILATION_GRILLE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.HARVEST_TREE.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.HARVEST_TREE_TRUNK.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.HARVEST_TREE_BRANCH.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.HARVEST_TREE_LEAVES.get(), RenderType.m_110463_());
        });
    }

    /**
     * The handler ignores tintIndex, so every tinted face of the leaves block gets the same
     * colour. Only the leaves block is registered, so no other block receives this tint.
     */
    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // Foliage-tinted leaves: biome foliage colour in the world, the default
        // foliage colour when the block has no world context.
        event.register((state, level, pos, tintIndex) -> level == null || pos == null
                ? FoliageColor.m_46113_() : BiomeColors.m_108804_(level, pos),
                ModBlocks.HARVEST_TREE_LEAVES.get());
    }

    // Props whose body and lid are loaded as separate submodels.
    private static final String[] HINGED_PROPS = {
            "weapon_case", "toolbox", "medkit", "toilet", "ammo_box", "safe", "microwave",
            "fridge", "washing_machine", "medical_crate", "crate", "waste_drum"
    };

    /**
     * Wood variant names. Each name yields eight model locations in registerAdditionalModels, so a
     * model file missing for any listed wood shows up when models load.
     */
    private static final String[] WOODS = {
            "oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "pale_oak"
    };

    /**
     * Registers models that no block state refers to, so they are baked and renderers can fetch
     * them by location. In total this adds 3 barricade stages, 12 × 2 hinged parts, 2 cash
     * register parts and 9 × 8 furniture parts, which makes 101 locations.
     */
    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Barricade stages are loaded as separate models.
        event.register(new ResourceLocation("cts", "block/barricade_1"));
        event.register(new ResourceLocation("cts", "block/barricade_2"));
        event.register(new ResourceLocation("cts", "block/barricade_3"));
        // Animated furniture submodels.
        for (String p : HINGED_PROPS) {
            // For example, "safe" gives block/safe_body and block/safe_lid. Eleven of the twelve
            // names are also the names passed to HingedPropSpec.of below; ammo_box has its own
            // AmmoBoxRenderer instead.
            event.register(new ResourceLocation("cts", "block/" + p + "_body"));
            event.register(new ResourceLocation("cts", "block/" + p + "_lid"));
        }
        // The cash register is outside the loop because its moving part is a drawer rather than a
        // lid.
        event.register(new ResourceLocation("cts", "block/cash_register_body"));
        event.register(new ResourceLocation("cts", "block/cash_register_drawer"));
        // For "oak", this registers dresser_oak_body, dresser_oak_drawer_1 and
        // dresser_oak_drawer_2, then kitchen_drawer_oak_body with door_1 and door_2, then
        // kitchen_drawer_single_oak_body and kitchen_drawer_single_oak_door.
        for (String w : WOODS) {
            event.register(new ResourceLocation("cts", "block/dresser_" + w + "_body"));
            event.register(new ResourceLocation("cts", "block/dresser_" + w + "_drawer_1"));
            event.register(new ResourceLocation("cts", "block/dresser_" + w + "_drawer_2"));
            event.register(new ResourceLocation("cts", "block/kitchen_drawer_" + w + "_body"));
            event.register(new ResourceLocation("cts", "block/kitchen_drawer_" + w + "_door_1"));
            event.register(new ResourceLocation("cts", "block/kitchen_drawer_" + w + "_door_2"));
            event.register(new ResourceLocation("cts", "block/kitchen_drawer_single_" + w + "_body"));
            event.register(new ResourceLocation("cts", "block/kitchen_drawer_single_" + w + "_door"));
        }
    }

    /**
     * Binds a renderer factory to each block entity type and entity type. The factory receives the
     * context, and the renderer instance is created from it.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.LOOT_PLATE.get(), LootPlateRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ENTITY_PLATE.get(), EntityPlateRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CHEST.get(), ChestPropRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CONVERTED_CONTAINER.get(), ConvertedContainerRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.AIRDROP.get(), AirdropBlockRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.BARRICADE.get(), BarricadeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.DRESSER.get(), DresserRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CASH_REGISTER.get(), CashRegisterRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.KITCHEN_DRAWER.get(), KitchenCabinetRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.AMMO_BOX.get(), AmmoBoxRenderer::new);
        // Every hinged prop shares HingedPropRenderer and differs only in its spec. The first
        // argument is the name whose _body and _lid submodels were registered above. The char is
        // 'x' or 'y', and the float after it carries a sign (weapon_case −22.5, safe 22.5). Three
        // props use the longer overload with two more arguments: toolbox 180 and false, and
        // microwave and washing_machine 0 and true.
        event.registerBlockEntityRenderer(ModBlockEntities.WEAPON_CASE.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("weapon_case", 8, 5, 2, 'x', -22.5F)));
        event.registerBlockEntityRenderer(ModBlockEntities.TOOLBOX.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("toolbox", 8, 6, 11.5F, 'x', 22.5F, 180, false)));
        event.registerBlockEntityRenderer(ModBlockEntities.MEDKIT.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("medkit", 7, 2, 4, 'x', -22.5F)));
        event.registerBlockEntityRenderer(ModBlockEntities.TOILET.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("toilet", 7, 9, 4, 'x', -90)));
        event.registerBlockEntityRenderer(ModBlockEntities.SAFE.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("safe", 13, 7, 14, 'y', 22.5F)));
        event.registerBlockEntityRenderer(ModBlockEntities.MICROWAVE.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("microwave", 15, 1, 11, 'y', 22.5F, 0, true)));
        event.registerBlockEntityRenderer(ModBlockEntities.FRIDGE.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("fridge", 15, 22, 14, 'y', 22.5F)));
        event.registerBlockEntityRenderer(ModBlockEntities.WASHING_MACHINE.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("washing_machine", 14, 8, 15, 'y', 22.5F, 0, true)));
        event.registerBlockEntityRenderer(ModBlockEntities.MEDICAL_CRATE.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("medical_crate", 9.6F, 8, 9.9F, 'y', 22.5F)));
        event.registerBlockEntityRenderer(ModBlockEntities.CRATE.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("crate", 8.2F, 14.1F, 9.5F, 'y', -22.5F)));
        event.registerBlockEntityRenderer(ModBlockEntities.WASTE_DRUM.get(), ctx ->
                new HingedPropRenderer(ctx, HingedPropSpec.of("waste_drum", 8, 26, 8, 'y', 22.5F)));
        // Plain entities (the falling airdrop and its plane) get entity renderers rather than
        // block-entity renderers.
        event.registerEntityRenderer(ModEntities.AIRDROP.get(), AirdropEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.AIRDROP_PLANE.get(), AirdropPlaneRenderer::new);
    }

    /**
     * Pairs each model layer location with the method that builds its mesh; a renderer that asks
     * to bake a layer not registered here fails when it is built.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(AirdropFlyingModel.LAYER_LOCATION, AirdropFlyingModel::createBodyLayer);
        event.registerLayerDefinition(AirdropPlaneModel.LAYER, AirdropPlaneModel::createBodyLayer);
    }

    /**
     * The provider is built from the particle's sprite set, which is loaded from the particle
     * type's definition, so the smoke particle can pick its sprites.
     */
    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.AIRDROP_SMOKE.get(), AirdropSmokeParticle.Provider::new);
    }
}
