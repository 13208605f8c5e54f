package cts.yblk.cts.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A {@link CanStashBlockEntity} that remembers the block state it mimics and is named after that
 * block. The mimic is saved as a full block state.
 */
public class ConvertedContainerBlockEntity extends CanStashBlockEntity {
    /**
     * Fallback mimic state, also used when setMimic gets null.
     */
    private BlockState mimic = Blocks.f_50618_.m_49966_();

    public ConvertedContainerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public BlockState getMimic() {
        return mimic;
    }

    public void setMimic(BlockState mimic) {
        // A null argument falls back to the default state, so getMimic and the display name never
        // see null.
        this.mimic = mimic == null ? Blocks.f_50618_.m_49966_() : mimic;
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Flag 3 updates neighbours and clients, so the new mimic shows at once.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public Component m_5446_() {
        return mimic.m_60734_().m_49954_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Mimic", NbtUtils.m_129202_(mimic));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Without a compound tag the mimic stays at its current value.
        if (tag.m_128425_("Mimic", Tag.f_178203_)) {
            // Uses the level's block lookup when a level is attached, and the built-in registry
            // while loading before one is.
            mimic = NbtUtils.m_247651_(
                    f_58857_ != null ? f_58857_.m_246945_(Registries.f_256747_) : BuiltInRegistries.f_256975_.m_255303_(),
                    tag.m_128469_("Mimic"));
        }
    }
}
