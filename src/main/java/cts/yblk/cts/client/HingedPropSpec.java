/*
 * Holds a hinged prop's two model locations, a hinge pivot, a rotation axis, an open angle, a yaw
 * offset and a translucency flag; both factories derive the models from one base name, the shorter
 * passing a zero yaw offset and no translucency.
 */
package cts.yblk.cts.client;

import net.minecraft.resources.ResourceLocation;

public record HingedPropSpec(ResourceLocation body, ResourceLocation lid,
                             float hingeX, float hingeY, float hingeZ,
                             char axis, float openDegrees, float yawOffset,
boolean translucent) {

    public static HingedPropSpec of(String name,
                                    float hx, float hy, float hz,
                                    char axis, float openDegrees) {
        return of(name, hx, hy, hz, axis, openDegrees, 0f, false);
    }

    /**
     * For example, name "chest" with hx 8 yields cts:block/chest_body, cts:block/chest_lid and
     * hingeX 0.5.
     */
    public static HingedPropSpec of(String name,
                                    float hx, float hy, float hz,
                                    char axis, float openDegrees, float yawOffset,
                                    boolean translucent) {
        // Hinge position is given in pixels and stored in block units
        return new HingedPropSpec(
                new ResourceLocation("cts", "block/" + name + "_body"),
                new ResourceLocation("cts", "block/" + name + "_lid"),
                hx / 16f, hy / 16f, hz / 16f,
                axis, openDegrees, yawOffset, translucent);
    }
}
