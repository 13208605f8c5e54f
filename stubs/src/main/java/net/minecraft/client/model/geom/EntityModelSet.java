// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The layer definitions by location; bakeLayer builds a fresh part tree. Holds the vanilla layers the mod bakes
 * (chest: bottom, lid, lock; shulker: base, lid, head); mods add theirs with {@link #register}.
 */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public EntityModelSet() {
        roots.put(ModelLayers.f_171275_, chestLayer());
        roots.put(ModelLayers.f_171180_, shulkerLayer());
    }

    /** Host (RegisterLayerDefinitions): adds or replaces a layer. */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    /** Host: whether the layer is known. */
    public boolean has(ModelLayerLocation location) {
        return roots.containsKey(location) || net.minecraftforge.client.ForgeHooksClient.LAYER_DEFINITIONS.containsKey(location);
    }

    /** bakeLayer */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        // A Forge-registered layer is read from its supplier on first bake and kept; with Forge,
        // Minecraft fills its map with all layers at resource reload, so its bakeLayer only reads
        // the map.
        if (definition == null && net.minecraftforge.client.ForgeHooksClient.LAYER_DEFINITIONS.containsKey(location)) {
            definition = net.minecraftforge.client.ForgeHooksClient.LAYER_DEFINITIONS.get(location).get();
            roots.put(location, definition);
        }
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.m_171564_();
    }

    private static LayerDefinition chestLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("bottom", CubeListBuilder.m_171558_().m_171514_(0, 19).m_171481_(1.0F, 0.0F, 1.0F, 14.0F, 10.0F, 14.0F), PartPose.f_171404_);
        root.m_171599_("lid", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(1.0F, 0.0F, 0.0F, 14.0F, 5.0F, 14.0F), PartPose.m_171419_(0.0F, 9.0F, 1.0F));
        root.m_171599_("lock", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(7.0F, -1.0F, 15.0F, 2.0F, 4.0F, 1.0F), PartPose.m_171419_(0.0F, 8.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    private static LayerDefinition shulkerLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("lid", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-8.0F, -16.0F, -8.0F, 16.0F, 12.0F, 16.0F), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        root.m_171599_("base", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171481_(-8.0F, -8.0F, -8.0F, 16.0F, 8.0F, 16.0F), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 52).m_171481_(-3.0F, 0.0F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.m_171419_(0.0F, 12.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
