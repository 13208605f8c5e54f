/*
 * Defines the master block of the airdrop structure. Placement returns null when
 * AirdropStructure.canPlace rejects the spot and facing, and a successful placement has
 * AirdropStructure.place build the remaining parts. Removal calls AirdropStructure.remove once,
 * guarded by a static breaking flag that is shared with destroyStructure so the nested part
 * removals do not start teardown again. Every facing uses the same full-cube collision shape, and
 * the block entity's ticks are forwarded to CanStashBlockEntity.serverTick.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.CanStashBlockEntity;
import cts.yblk.cts.client.AirdropBreakParticles;
import cts.yblk.cts.registry.ModBlockEntities;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;

import org.jetbrains.annotations.Nullable;

/** The master block of the 2x2x2 airdrop structure. */
public class AirdropBlock extends CanStashBlock {

    /**
     * Built once per class load; only the four horizontal directions have entries.
     */
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes();

    /** Re-entrancy guard while the structure is being removed. */
    private static boolean breaking = false;

    /** True while the airdrop structure is being torn down. */
    public static boolean isBreaking() {
        return breaking;
    }

    public AirdropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientBlockExtensions> consumer) {
        consumer.accept(AirdropBreakParticles.EXTENSION);
    }

    @Override
    public boolean usesPlayerFacing() {
        return true;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_();
        BlockPos pos = context.m_8083_();
        if (!AirdropStructure.canPlace(context.m_43725_(), pos, facing)) {
            // Returning null refuses the placement, so no state, and therefore no partial
            // structure, is ever created.
            return null;
        }
        // A fresh airdrop always starts with LOOTED set to false.
        return m_49966_()
                .m_61124_(FACING, facing)
                .m_61124_(LOOTED, false);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        @Nullable LivingEntity placer, ItemStack stack) {
        // The extra parts are built only when f_46443_ is false, so a single side places them.
        if (level.f_46443_) return;
        Direction facing = state.m_61143_(FACING);
        AirdropStructure.place(level, pos, facing);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Teardown is skipped when newState's block matches this one's, such as for a property
        // change like LOOTED. It is also skipped when f_46443_ is set, or when a teardown is
        // already running.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !breaking) {
            // Re-entrancy guard: the recursive per-part removal fires onRemove again; guard so cleanup runs once.
            breaking = true;
            try {
                AirdropStructure.remove(level, pos, state.m_61143_(FACING));
            } finally {
                breaking = false;
            }
        }
        // super runs in every case, including the nested calls that skip teardown.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /** Tears down the whole airdrop structure from `master`. */
    public static void destroyStructure(Level level, BlockPos master) {
        // Applies the same guards as onRemove, so a call made during an ongoing teardown does
        // nothing.
        if (level.f_46443_ || breaking) return;
        BlockState state = level.m_8055_(master);
        // A stale master position, or a structure that is already gone, is a no-op, and FACING is
        // never read from a foreign block.
        if (!(state.m_60734_() instanceof AirdropBlock)) return;
        breaking = true;
        try {
            AirdropStructure.remove(level, master, state.m_61143_(FACING));
        } finally {
            breaking = false;
        }
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The block is drawn by a block entity renderer rather than a baked model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every stored facing maps to the same cube, so rotation has no effect on collision.
        return SHAPES.get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return false;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The lambda only forwards the tick; all airdrop tick logic lives in
        // CanStashBlockEntity.serverTick.
        return m_152132_(type, ModBlockEntities.AIRDROP.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> CanStashBlockEntity.serverTick(
                        tickLevel, tickPos, tickState, tickEntity));
    }

    private static Map<Direction, VoxelShape> buildShapes() {
        // The coordinates 0 to 16 in pixel units span exactly one full block.
        VoxelShape cell = Block.m_49796_(0, 0, 0, 16, 16, 16);
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        shapes.put(Direction.NORTH, cell);
        shapes.put(Direction.EAST, cell);
        shapes.put(Direction.SOUTH, cell);
        shapes.put(Direction.WEST, cell);
        return shapes;
    }
}
