// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing (layer, texture); only its name is kept. */
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    /** solid */
    public static RenderType m_110451_() { return SOLID; }

    /** cutout */
    public static RenderType m_110463_() { return CUTOUT; }

    /** translucent */
    public static RenderType m_110466_() { return TRANSLUCENT; }

    /** entityCutout */
    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("entity_cutout[" + texture + "]"); }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull[" + texture + "]"); }

    /** entityTranslucentCull */
    public static RenderType m_110470_(ResourceLocation texture) { return new RenderType("entity_translucent_cull[" + texture + "]"); }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent[" + texture + "]"); }

    @Override
    public String toString() {
        return name;
    }
}
