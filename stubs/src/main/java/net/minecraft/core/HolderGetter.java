// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key);

    Optional<HolderSet.Named<T>> m_254901_(TagKey<T> tag);

}
