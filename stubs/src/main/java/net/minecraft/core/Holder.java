// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;
import java.util.stream.Stream;

public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    boolean m_203656_(TagKey<T> tag);

    Stream<TagKey<T>> m_203616_();

    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
        @Override public boolean m_203656_(TagKey<T> tag) { return false; }
        @Override public Stream<TagKey<T>> m_203616_() { return Stream.empty(); }
    }

    /** A registered value with its key; tag checks go to the registry's bound tags. */
    class Reference<T> implements Holder<T> {
        private final MappedRegistry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(MappedRegistry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() { return key; }
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public boolean m_203656_(TagKey<T> tag) { return owner.isIn(tag, value); }
        @Override public Stream<TagKey<T>> m_203616_() { return owner.tagsOf(this); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
