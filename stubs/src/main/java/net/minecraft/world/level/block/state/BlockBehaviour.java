// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.block.state;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The overridable block hooks with their plain defaults, and the Properties a block is built from.
 * BlockState calls the hooks of its block (state.m_60651_ -> block.m_5940_, ...).
 */
public abstract class BlockBehaviour {
    protected final boolean f_60443_;
    protected final float f_60444_;
    protected final SoundType f_60446_;
    protected final BlockBehaviour.Properties f_60439_;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
        this.f_60444_ = properties.explosionResistance;
        this.f_60446_ = properties.soundType;
    }

    // ---- shape hooks ----

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60443_ ? state.m_60651_(level, pos, context) : Shapes.m_83040_();
    }

    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60808_(level, pos);
    }

    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return m_5939_(state, level, pos, CollisionContext.m_82749_());
    }

    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5939_(state, level, pos, context);
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public boolean m_7923_(BlockState state) {
        return false;
    }

    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        // Only the canOcclude flag decides here, unlike Minecraft, which lets skylight through
        // when the state's shape is not a full block and it holds no fluid.
        return !f_60439_.canOcclude;
    }

    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        // Always 0.2 in this stub, unlike Minecraft, which gives 0.2 only when the collision shape
        // is a full block and 1.0 otherwise.
        return 0.2F;
    }

    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        // Gives only 0 or 15 here, unlike Minecraft, which gives the level's maximum light level
        // for solid-render states and otherwise 0 or 1 by skylight propagation.
        return m_7420_(state, level, pos) ? 0 : 15;
    }

    // ---- placement, neighbours, removal ----

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    /** Default: a block with a block entity drops that entity when a different block takes its place. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        return f_60439_.replaceable && (context.m_43722_().m_41619_() || !context.m_43722_().m_150930_(((Block) this).m_5456_()));
    }

    // ---- interaction ----

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        return false;
    }

    @Nullable
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    /** Share of the block broken per tick: 0 for unbreakable blocks, else 1 / hardness / 30 (no tool bonus). */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // The player and tool are ignored here, unlike Minecraft, which divides the player's dig
        // speed by hardness and by 30 with the right tool or 100 without; here hardness 0 gives 1
        // and hardness 1.5 gives 1 / 1.5 / 30, about 0.022.
        float hardness = state.m_60800_(level, pos);
        if (hardness == -1.0F) return 0.0F;
        if (hardness == 0.0F) return 1.0F;
        return 1.0F / hardness / 30.0F;
    }

    public long m_7799_(BlockState state, BlockPos pos) {
        // Minecraft derives this seed with Mth.getSeed from the position's coordinates, so this
        // formula gives other values for the same position.
        return pos.m_121878_() * 31L + 17L;
    }

    /** Block properties as the builder chain sets them. */
    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        boolean hasCollision = true;
        SoundType soundType = SoundType.f_56742_;
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean noLootTable;
        int lightEmission;
        PushReaction pushReaction = PushReaction.NORMAL;

        private Properties() {
        }

        public static BlockBehaviour.Properties m_284310_() {
            return new BlockBehaviour.Properties();
        }

        public BlockBehaviour.Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public BlockBehaviour.Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60918_(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public BlockBehaviour.Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public BlockBehaviour.Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public BlockBehaviour.Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        public BlockBehaviour.Properties m_278166_(PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }


        /** Host: marks the block as air (AIR). */
        public BlockBehaviour.Properties m_60996_() {
            this.isAir = true;
            return this;
        }

        /** Host: other blocks may be placed into this one (AIR). */
        public BlockBehaviour.Properties m_280170_() {
            this.replaceable = true;
            return this;
        }

        public float destroyTime() {
            return destroyTime;
        }

        public boolean noLootTable() {
            return noLootTable;
        }
    }

    /** What a BlockState answers, each from its block's hooks. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState m_7160_();

        public Block m_60734_() {
            return f_61112_;
        }

        public boolean m_60713_(Block block) {
            return f_61112_ == block;
        }

        public boolean m_204336_(TagKey<Block> tag) {
            return f_61112_.m_204297_().m_203656_(tag);
        }

        public boolean m_60795_() {
            return f_61112_.f_60439_.isAir;
        }

        public boolean m_247087_() {
            return f_61112_.f_60439_.replaceable;
        }

        public boolean m_60629_(BlockPlaceContext context) {
            return f_61112_.m_6864_(m_7160_(), context);
        }

        public boolean m_155947_() {
            return f_61112_ instanceof EntityBlock;
        }

        public float m_60800_(BlockGetter level, BlockPos pos) {
            return f_61112_.f_60439_.destroyTime;
        }

        public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
            return f_61112_.m_5880_(m_7160_(), player, level, pos);
        }

        public int m_60791_() {
            return f_61112_.f_60439_.lightEmission;
        }

        public SoundType m_60827_() {
            return f_61112_.m_49962_(m_7160_());
        }

        public RenderShape m_60799_() {
            return f_61112_.m_7514_(m_7160_());
        }

        public long m_60726_(BlockPos pos) {
            return f_61112_.m_7799_(m_7160_(), pos);
        }

        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
            return m_60651_(level, pos, CollisionContext.m_82749_());
        }

        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5940_(m_7160_(), level, pos, context);
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return f_61112_.m_5939_(m_7160_(), level, pos, CollisionContext.m_82749_());
        }

        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5939_(m_7160_(), level, pos, context);
        }

        public VoxelShape m_60816_(BlockGetter level, BlockPos pos) {
            return f_61112_.m_6079_(m_7160_(), level, pos);
        }

        public VoxelShape m_60771_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5909_(m_7160_(), level, pos, context);
        }

        /** True when the support shape covers the whole face on that side. */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
            // Only one box that spans the whole face counts here, unlike Minecraft, which also
            // treats a face as full when several boxes together cover it.
            VoxelShape shape = m_60816_(level, pos);
            double eps = 1.0E-7D;
            for (AABB box : shape.m_83299_()) {
                boolean covers = switch (face.m_122434_()) {
                    case X -> box.f_82289_ <= eps && box.f_82292_ >= 1 - eps && box.f_82290_ <= eps && box.f_82293_ >= 1 - eps
                            && (face == Direction.EAST ? box.f_82291_ >= 1 - eps : box.f_82288_ <= eps);
                    case Y -> box.f_82288_ <= eps && box.f_82291_ >= 1 - eps && box.f_82290_ <= eps && box.f_82293_ >= 1 - eps
                            && (face == Direction.UP ? box.f_82292_ >= 1 - eps : box.f_82289_ <= eps);
                    case Z -> box.f_82288_ <= eps && box.f_82291_ >= 1 - eps && box.f_82289_ <= eps && box.f_82292_ >= 1 - eps
                            && (face == Direction.SOUTH ? box.f_82293_ >= 1 - eps : box.f_82290_ <= eps);
                };
                if (covers) return true;
            }
            return false;
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return f_61112_.m_7898_(m_7160_(), level, pos);
        }

        public BlockState m_60728_(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos,
                                   BlockPos neighborPos) {
            return f_61112_.m_7417_(m_7160_(), direction, neighborState, level, pos, neighborPos);
        }

        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
            f_61112_.m_6807_(m_7160_(), level, pos, oldState, isMoving);
        }

        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean isMoving) {
            f_61112_.m_6810_(m_7160_(), level, pos, newState, isMoving);
        }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        // ---- Forge's state extensions (plain names) ----

        public SoundType getSoundType(LevelReader level, BlockPos pos, @Nullable Entity entity) {
            return f_61112_.getSoundType(m_7160_(), level, pos, entity);
        }

        public int getLightEmission(BlockGetter level, BlockPos pos) {
            return f_61112_.getLightEmission(m_7160_(), level, pos);
        }

        public ItemStack getCloneItemStack(HitResult target, BlockGetter level, BlockPos pos, Player player) {
            return f_61112_.getCloneItemStack(m_7160_(), target, level, pos, player);
        }
    }
}
