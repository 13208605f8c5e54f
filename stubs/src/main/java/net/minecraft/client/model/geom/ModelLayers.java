// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** The vanilla model layers the mod bakes (their definitions are in EntityModelSet). */
public class ModelLayers {
    /** CHEST */
    public static final ModelLayerLocation f_171275_ = main("chest");
    /** SHULKER */
    public static final ModelLayerLocation f_171180_ = main("shulker");

    private static ModelLayerLocation main(String name) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", name), "main");
    }
}
