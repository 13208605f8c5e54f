// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.nbt;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.Map;
import java.util.Optional;

public final class NbtUtils {
    private NbtUtils() {}

    /** {Name:"ns:block", Properties:{name:"value",...}}. */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString());
        Map<Property<?>, Comparable<?>> values = state.m_61148_();
        if (!values.isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                properties.m_128359_(e.getKey().m_61708_(), valueName(e.getKey(), e.getValue()));
            }
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }

    /** The state named by the tag; air when the block is unknown, unknown properties keep their default. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128425_("Name", Tag.TAG_STRING)) return Blocks.f_50016_.m_49966_();
        // An invalid name gives air here through tryParse; the game builds the id with the
        // constructor, which throws.
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        if (id == null) return Blocks.f_50016_.m_49966_();
        Optional<? extends Holder<Block>> holder = blocks.m_254902_(ResourceKey.m_135785_(Registries.f_256747_, id));
        if (holder.isEmpty()) return Blocks.f_50016_.m_49966_();
        Block block = holder.get().m_203334_();
        BlockState state = block.m_49966_();
        if (tag.m_128425_("Properties", Tag.TAG_COMPOUND)) {
            CompoundTag properties = tag.m_128469_("Properties");
            StateDefinition<Block, BlockState> definition = block.m_49965_();
            for (String key : properties.m_128431_()) {
                Property<?> property = definition.m_61081_(key);
                if (property != null) state = withValue(state, property, properties.m_128461_(key));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        Optional<T> parsed = property.m_6215_(value);
        // An unparsable value keeps the state silently; the game also logs a warning.
        return parsed.isPresent() ? state.m_61124_(property, parsed.get()) : state;
    }

}
