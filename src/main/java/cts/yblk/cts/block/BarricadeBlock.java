/*
 * Gives a barricade of planks set against a wall a random look chosen at placement from three
 * plank layouts, plus a quarter-turn spin and a broken flag. All 48 shapes (four walls × three
 * variants × four spins) are built at class load from three north-frame layouts whose tilted
 * planks are voxelized by plank. Once broken, the block stops colliding and keeps its outline only
 * for instant-build players, who alone can mine it. A sneaking use opens the block entity's screen
 * on the server, and a server-only ticker runs BarricadeBlockEntity.serverTick.
 */
package cts.yblk.cts.block;

import cts.yblk.cts.blockentity.BarricadeBlockEntity;
import cts.yblk.cts.registry.ModBlockEntities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class BarricadeBlock extends BaseEntityBlock {
    /**
     * FACING points away from the wall the planks rest on. wallSide returns its opposite, and that
     * side, not FACING, selects the shapes and the yaw.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, 2);
    public static final IntegerProperty SPIN = IntegerProperty.m_61631_("spin", 0, 3);
    public static final BooleanProperty BROKEN = BooleanProperty.m_61465_("broken");

    /**
     * This field must stay above SHAPES. Static fields initialise in order and buildShapes reads
     * NORTH_BASE, so with the order swapped it would still be null.
     */
    private static final VoxelShape[] NORTH_BASE = new VoxelShape[] { variant1(), variant2(), variant3() };
    private static final Map<Direction, VoxelShape[][]> SHAPES = buildShapes();

    public BarricadeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(VARIANT, 0)
                .m_61124_(SPIN, 0)
                .m_61124_(BROKEN, false));
    }

    public static Direction wallSide(BlockState state) {
        return state.m_61143_(FACING).m_122424_();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, VARIANT, SPIN, BROKEN);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clickedFace = context.m_43719_();
        // Clicking a wall uses that face directly; clicking a floor or ceiling falls back to the
        // side facing the player, so the planks rest against the wall the player looks toward.
        Direction horizontal = clickedFace.m_122434_().m_122479_()
                ? clickedFace
                : context.m_8125_().m_122424_();
        RandomSource random = context.m_43725_().m_213780_();
        return m_49966_()
                .m_61124_(FACING, horizontal)
                .m_61124_(VARIANT, random.m_188503_(3))
                .m_61124_(SPIN, 0)
                .m_61124_(BROKEN, false);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Broken barricades keep their outline for instant-build players so they can still target
        // and remove them; everyone else gets an empty shape.
        if (state.m_61143_(BROKEN) && !isCreativeContext(context)) {
            return Shapes.m_83040_();
        }
        return shapeFor(state);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision ignores who is asking, so a broken barricade blocks nobody.
        return state.m_61143_(BROKEN) ? Shapes.m_83040_() : shapeFor(state);
    }

    private static boolean isCreativeContext(CollisionContext context) {
        // A context without an entity never counts. Only a Player whose abilities allow instant
        // building qualifies.
        if (!(context instanceof EntityCollisionContext entityContext)) {
            return false;
        }
        Entity entity = entityContext.m_193113_();
        return entity instanceof Player player && player.m_150110_().f_35937_;
    }

    private static VoxelShape shapeFor(BlockState state) {
        Direction wall = wallSide(state);
        // Indexed by wall side, then VARIANT (0..2), then SPIN (0..3), matching the 3×4 arrays
        // from buildShapes.
        return SHAPES.get(wall)[state.m_61143_(VARIANT)][state.m_61143_(SPIN)];
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Mining progress is a full block per tick for instant-build players and zero for everyone
        // else, so no one else can break it by hand.
        return player.m_150110_().f_35937_ ? 1.0F : 0.0F;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        BlockEntity blockEntity = level.m_7702_(pos);
        if (!(blockEntity instanceof BarricadeBlockEntity barricade)) {
            return InteractionResult.PASS;
        }
        // Non-sneaking players and those failing canConfigure get PASS, so the interaction falls
        // through to other handling.
        if (!player.m_6144_() || !BarricadeBlockEntity.canConfigure(player)) {
            return InteractionResult.PASS;
        }
        // The screen is opened only on the server, but both sides return CONSUME once the checks
        // pass.
        if (!level.f_46443_) {
            NetworkHooks.openScreen((ServerPlayer) player, barricade, pos);
        }
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BarricadeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // No ticker on the client. On the server the helper yields a ticker only when the
        // requested type is the barricade entity type.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.BARRICADE.get(),
                (lvl, pos, blockState, blockEntity) -> BarricadeBlockEntity.serverTick(
                        lvl, pos, blockState, blockEntity));
    }

    public static boolean isBreakableTarget(BlockState state) {
        // Returns true only for an intact barricade. hasProperty is checked before BROKEN is read,
        // because reading a property a state lacks throws.
        return state.m_60734_() instanceof BarricadeBlock
                && state.m_61138_(BROKEN)
                && !state.m_61143_(BROKEN);
    }

    /**
     * Builds one 3×4 table per horizontal wall. Spin is applied first, about Z in the north frame,
     * and only then is the result turned about Y to its wall. Swapping the order would, for east
     * and west walls, tip the planks out of the wall plane. Example: wall SOUTH, variant 1, spin 2
     * takes NORTH_BASE[1], turns it twice about Z, then twice about Y.
     */
    private static Map<Direction, VoxelShape[][]> buildShapes() {
        Map<Direction, VoxelShape[][]> shapes = new EnumMap<>(Direction.class);
        for (Direction wall : Direction.Plane.HORIZONTAL) {
            VoxelShape[][] byVariant = new VoxelShape[3][4];
            int ySteps = wallSteps(wall);
            for (int variant = 0; variant < 3; variant++) {
                for (int spin = 0; spin < 4; spin++) {
                    VoxelShape shape = rotateZ90(NORTH_BASE[variant], spin);
                    for (int i = 0; i < ySteps; i++) {
                        shape = rotateClockwiseY(shape);
                    }
                    byVariant[variant][spin] = shape;
                }
            }
            shapes.put(wall, byVariant);
        }
        return shapes;
    }

    /**
     * Counts clockwise quarter turns from north; any other direction maps to 0. wallYRot reuses
     * this count, so a WEST wall gives 270 degrees, the same turn its shapes were built with.
     */
    private static int wallSteps(Direction wall) {
        return switch (wall) {
            case NORTH -> 0;
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0;
        };
    }

    public static float wallYRot(BlockState state) {
        return wallSteps(wallSide(state)) * 90.0F;
    }

    private static VoxelShape rotateZ90(VoxelShape shape, int steps) {
        // Masking keeps the count in 0..3, negative input included: -1 & 3 = 3.
        steps &= 3;
        VoxelShape result = shape;
        for (int i = 0; i < steps; i++) {
            VoxelShape[] rotated = new VoxelShape[] { Shapes.m_83040_() };
            // Each pass maps (x, y) to (1 - y, x) in block units, a quarter turn about the Z axis
            // through the block centre, with z unchanged. For example, x 0..1, y 0..0.25 becomes x
            // 0.75..1, y 0..1.
            result.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(
                    rotated[0],
                    Shapes.m_83048_(1.0D - maxY, minX, minZ, 1.0D - minY, maxX, maxZ)));
            result = rotated[0];
        }
        return result;
    }

    private static VoxelShape rotateClockwiseY(VoxelShape shape) {
        VoxelShape[] rotated = new VoxelShape[] { Shapes.m_83040_() };
        // Same turn about the vertical axis as the ammo box uses: (x, z) becomes (1 - z, x), with
        // y unchanged.
        shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> rotated[0] = Shapes.m_83110_(
                rotated[0],
                Shapes.m_83048_(1.0D - maxZ, minY, minX, 1.0D - minZ, maxY, maxX)));
        return rotated[0];
    }

    /**
     * Each plank is an unrotated pixel box plus a pivot in x and y and an angle in degrees. Boxes
     * may reach past 0..16, such as x -3.45 or y 20.87, which the sampling window in plank allows
     * for.
     */
    private static VoxelShape variant1() {
        return Shapes.m_83124_(
                plank(10.94D, 0.87D, 1.1D, 14.94D, 20.87D, 2.1D, 8.0D, 9.5D, 45.0D),
                plank(-2.53D, 14.18D, 0.1D, 17.47D, 18.18D, 1.1D, 9.0D, 11.5D, 45.0D),
                plank(-0.41D, 0.9D, 1.1D, 17.59D, 4.9D, 2.1D, 11.0D, 8.5D, 0.0D),
                plank(-3.45D, 3.49D, 0.1D, 14.55D, 7.49D, 1.1D, 5.0D, 9.5D, 22.5D));
    }

    private static VoxelShape variant2() {
        return Shapes.m_83124_(
                plank(-0.63D, 2.56D, 1.0D, 19.37D, 6.56D, 2.0D, 8.0D, 9.5D, -22.5D),
                plank(1.99D, -0.05D, 0.0D, 5.99D, 17.95D, 1.0D, 8.0D, 9.5D, -45.0D),
                plank(1.41D, 13.1D, 1.0D, 19.41D, 17.1D, 2.0D, 8.0D, 9.5D, 22.5D),
                plank(10.68D, 1.03D, 0.0D, 14.68D, 21.03D, 1.0D, 8.0D, 9.5D, -22.5D));
    }

    private static VoxelShape variant3() {
        return Shapes.m_83124_(
                plank(1.06D, -0.87D, 1.0D, 5.06D, 19.13D, 2.0D, 8.0D, 10.5D, -22.5D),
                plank(-2.55D, 12.51D, 0.0D, 15.45D, 16.51D, 1.0D, 7.0D, 10.5D, -45.0D),
                plank(11.6D, 4.09D, 1.0D, 15.6D, 22.09D, 2.0D, 8.0D, 15.5D, -22.5D),
                plank(-0.47D, 4.82D, 0.0D, 19.53D, 8.82D, 1.0D, 8.0D, 11.5D, -22.5D));
    }

    private static VoxelShape plank(double minX, double minY, double minZ, double maxX, double maxY,
            double maxZ, double pivotX, double pivotY, double degrees) {
        // A zero angle needs no sampling, so the exact box is returned.
        if (degrees == 0.0D) {
            return Block.m_49796_(minX, minY, minZ, maxX, maxY, maxZ);
        }
        double radians = Math.toRadians(degrees);
        double cosine = Math.cos(radians);
        double sine = Math.sin(radians);
        double step = 0.5D;
        VoxelShape shape = Shapes.m_83040_();
        // The z range is widened outward to the half-pixel grid, so 1.1..2.1 becomes 1.0..2.5 and
        // the voxelized plank keeps its full depth.
        double startZ = Math.floor(minZ / step) * step;
        double endZ = Math.ceil(maxZ / step) * step;
        for (double z = startZ; z < endZ; z += step) {
            // x spans -4..20 and y spans -3..23, so planks sticking a few pixels out of the block
            // are still sampled; anything beyond that window is dropped. In each (z, x) column,
            // runs of inside cells along y become one box. The last pass at y = 23 is forced
            // outside so an open run is closed.
            for (double x = -4.0D; x < 20.0D; x += step) {
                Double startY = null;
                for (double y = -3.0D; y <= 23.0D; y += step) {
                    boolean inside = y < 23.0D && containsRotated(
                            x + step * 0.5D,
                            y + step * 0.5D,
                            minX,
                            maxX,
                            minY,
                            maxY,
                            pivotX,
                            pivotY,
                            cosine,
                            sine);
                    if (inside && startY == null) {
                        startY = y;
                    } else if (!inside && startY != null) {
                        shape = Shapes.m_83148_(
                                shape,
                                Block.m_49796_(x, startY, z, x + step, y, z + step),
                                BooleanOp.f_82695_);
                        startY = null;
                    }
                }
            }
        }
        return shape.m_83296_();
    }

    private static boolean containsRotated(double sampleX, double sampleY, double minX, double maxX,
            double minY, double maxY, double pivotX, double pivotY, double cosine, double sine) {
        // Rotates the cell centre about the pivot in the XY plane and tests it inclusively against
        // the unrotated box. This maps each cell back into the plank's own frame rather than
        // rotating the box itself.
        double sourceX = sampleX - pivotX;
        double sourceY = sampleY - pivotY;
        double localX = pivotX + sourceX * cosine + sourceY * sine;
        double localY = pivotY - sourceX * sine + sourceY * cosine;
        return localX >= minX && localX <= maxX && localY >= minY && localY <= maxY;
    }
}
