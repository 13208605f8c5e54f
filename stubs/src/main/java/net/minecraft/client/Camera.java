// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The view: the entity it follows and its eye position. */
public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;

    /** setup: follows the entity at its eyes. */
    public void m_90575_(Entity entity) {
        this.entity = entity;
        this.position = entity == null ? Vec3.f_82478_ : entity.m_20182_().m_82520_(0.0D, entity.m_20192_(), 0.0D);
    }

    /** getEntity */
    public Entity m_90592_() {
        return entity;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }
}
