// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A ray from one point to another, and which block shape it tests against (no fluids here). */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }

    public Vec3 m_45693_() {
        return from;
    }

    public Vec3 m_45702_() {
        return to;
    }

    public ClipContext.Fluid fluid() {
        return fluid;
    }

    /** The shape of the state this ray tests, by the block mode. */
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return block == ClipContext.Block.COLLIDER
                ? state.m_60742_(level, pos, collisionContext)
                : block == ClipContext.Block.VISUAL
                ? state.m_60771_(level, pos, collisionContext)
                : state.m_60651_(level, pos, collisionContext);
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
