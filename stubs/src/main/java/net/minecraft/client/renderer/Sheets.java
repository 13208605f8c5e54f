// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;

/** The texture atlases of block entities and their common materials. */
public class Sheets {
    /** SHULKER_SHEET */
    public static final ResourceLocation f_110737_ = new ResourceLocation("textures/atlas/shulker_boxes.png");
    /** CHEST_SHEET */
    public static final ResourceLocation f_110740_ = new ResourceLocation("textures/atlas/chest.png");
    /** DEFAULT_SHULKER_TEXTURE_LOCATION */
    public static final Material f_110741_ = new Material(f_110737_, new ResourceLocation("entity/shulker/shulker"));
    /** SHULKER_TEXTURE_LOCATION: one per dye colour, in colour id order. */
    public static final List<Material> f_110742_;
    /** CHEST_LOCATION */
    public static final Material f_110751_ = new Material(f_110740_, new ResourceLocation("entity/chest/normal"));

    static {
        String[] colors = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray",
                "cyan", "purple", "blue", "brown", "green", "red", "black"};
        List<Material> list = new ArrayList<>();
        for (String color : colors) {
            list.add(new Material(f_110737_, new ResourceLocation("entity/shulker/shulker_" + color)));
        }
        f_110742_ = Collections.unmodifiableList(list);
    }
}
