/*
 * Defines a wall-mounted grille with a block entity: a one-pixel plate lying against the side
 * opposite its FACING, plus a BROKEN flag. An intact grille has both outline and collision. A
 * broken one has no collision, and keeps its outline only for players whose abilities flag
 * f_35937_ is set, the same flag that alone lets a player mine it. A sneaking player who passes
 * VentilationGrilleBlockEntity.canConfigure gets its screen opened on the server. A ticker
 * forwards to VentilationGrilleBlockEntity.serverTick.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.VentilationGrilleBlockEntity;
import cts.yblk.cts.registry.ModBlockEntities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class VentilationGrilleBlock extends BaseEntityBlock {

    /**
     * The shape map has only the four horizontal keys, and placement only chooses horizontal
     * values.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty BROKEN = BooleanProperty.m_61465_("broken");

    /**
     * Plate over z 15..16 pixels, the block's south edge. Despite the name it is stored under
     * NORTH, which puts it on the face that wallSide reports for a north-facing grille.
     */
    private static final VoxelShape SOUTH = Block.m_49796_(0, 0, 15, 16, 16, 16);
    private static final Map<Direction, VoxelShape> SHAPES = buildShapes();

    public VentilationGrilleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New grilles default to facing NORTH and not broken.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(BROKEN, false));
    }

    /**
     * The face the plate rests on, opposite FACING: a NORTH-facing grille returns SOUTH, matching
     * the z 15..16 plate.
     */
    public static Direction wallSide(BlockState state) {
        return state.m_61143_(FACING).m_122424_();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here before any state can hold or read them.
        builder.m_61104_(FACING, BROKEN);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clicked = context.m_43719_();
        // Clicking a wall face faces the grille along that face; clicking a top or bottom faces it
        // toward the player, so it rests against the wall the player looks toward.
        Direction intoRoom = clicked.m_122434_().m_122479_() ? clicked : context.m_8125_().m_122424_();
        return m_49966_()
                .m_61124_(FACING, intoRoom)
                .m_61124_(BROKEN, false);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A broken grille loses its outline except for players that isCreativeContext accepts, so
        // those players can still target and mine it.
        if (state.m_61143_(BROKEN) && !isCreativeContext(context)) {
            return Shapes.m_83040_();
        }
        return SHAPES.get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision skips the player check: a broken grille has nothing to bump into for anyone.
        return state.m_61143_(BROKEN)
                ? Shapes.m_83040_()
                : SHAPES.get(state.m_61143_(FACING));
    }

    private static boolean isCreativeContext(CollisionContext context) {
        // A context that carries no entity gives false, and so does an entity that is not a
        // Player.
        if (context instanceof EntityCollisionContext entityContext) {
            Entity entity = entityContext.m_193113_();
            return entity instanceof Player player && player.m_150110_().f_35937_;
        }
        return false;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Draws the block model; without this override the base entity block class renders
        // nothing.
        return RenderShape.MODEL;
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Players with the f_35937_ flag get full progress in one tick. Everyone else gets zero,
        // so mining never completes.
        return player.m_150110_().f_35937_ ? 1.0F : 0.0F;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // A missing grille entity, no sneak, or a failed canConfigure all return PASS, leaving the
        // click to other handling.
        if (level.m_7702_(pos) instanceof VentilationGrilleBlockEntity grille) {
            if (!player.m_6144_() || !VentilationGrilleBlockEntity.canConfigure(player)) {
                return InteractionResult.PASS;
            }
            // The screen opens only on the server side, where the player is a ServerPlayer. Both
            // sides return CONSUME so the click goes no further.
            if (!level.f_46443_) {
                NetworkHooks.openScreen((ServerPlayer) player, grille, pos);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new VentilationGrilleBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // No ticker when f_46443_ is set. Otherwise one is given only for the VENTILATION_GRILLE
        // block-entity type.
        if (level.f_46443_) return null;
        return m_152132_(type,
                ModBlockEntities.VENTILATION_GRILLE.get(),
                (tickLevel, tickPos, tickState, tickEntity) ->
                        VentilationGrilleBlockEntity.serverTick(tickLevel, tickPos, tickState,
                                tickEntity));
    }

    public static boolean isOpenableTarget(BlockState state) {
        // Checks the block type and that the state has BROKEN before reading it, since reading a
        // missing property throws. Only intact grilles qualify.
        return state.m_60734_() instanceof VentilationGrilleBlock
                && state.m_61138_(BROKEN)
                && !state.m_61143_(BROKEN);
    }

    private static Map<Direction, VoxelShape> buildShapes() {
        Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);
        // Each later entry is a further quarter turn of the one before. The plate at z 15..16
        // becomes x 0..1 for EAST, z 0..1 for SOUTH and x 15..16 for WEST, always opposite the
        // facing.
        shapes.put(Direction.NORTH, SOUTH);
        shapes.put(Direction.EAST, rotateClockwiseY(SOUTH));
        shapes.put(Direction.SOUTH, rotateClockwiseY(shapes.get(Direction.EAST)));
        shapes.put(Direction.WEST, rotateClockwiseY(shapes.get(Direction.SOUTH)));
        return shapes;
    }

    private static VoxelShape rotateClockwiseY(VoxelShape shape) {
        // Maps each box's (x, z) to (1 - z, x) in unit coordinates and unions it into the one-slot
        // array, which the lambda needs because it cannot reassign a local.
        VoxelShape[] rotated = new VoxelShape[] { Shapes.m_83040_() };
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) ->
                rotated[0] = Shapes.m_83110_(rotated[0],
                        Shapes.m_83048_(1.0D - maxZ, minY, minX, 1.0D - minZ, maxY, maxX)));
        return rotated[0];
    }
}
