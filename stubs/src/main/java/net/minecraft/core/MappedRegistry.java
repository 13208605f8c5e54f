// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byIndex = new ArrayList<>();
    private Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** defaultId: what get answers for unknown ids and getKey for unknown values (like items' air). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        // There is no frozen check in this stub, so it accepts registration at any time, unlike
        // Minecraft, which throws IllegalStateException when writing into a frozen registry.
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.m_135782_());
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.m_135785_(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        byIndex.add(ref);
        return value;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.m_205785_().m_135782_() : defaultId;
    }

    @Override
    public Optional<ResourceKey<T>> m_7854_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? Optional.empty() : Optional.of(ref.m_205785_());
    }

    @Override
    public int m_7447_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? -1 : byIndex.indexOf(ref);
    }

    @Override
    public T m_7942_(int id) {
        return id >= 0 && id < byIndex.size() ? byIndex.get(id).m_203334_() : defaultValue();
    }

    private T defaultValue() {
        Holder.Reference<T> ref = defaultId == null ? null : byId.get(defaultId);
        return ref == null ? null : ref.m_203334_();
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref != null ? ref.m_203334_() : defaultValue();
    }

    @Override
    public T m_6246_(ResourceKey<T> key) {
        return m_7745_(key == null ? null : key.m_135782_());
    }

    @Override public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        // The stub builds a fresh snapshot set in registration order, which later registrations do
        // not change, while Minecraft returns an unmodifiable live view.
        Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
        for (Holder.Reference<T> ref : byIndex) out.add(Map.entry(ref.m_205785_(), ref.m_203334_()));
        return out;
    }

    @Override public Stream<T> m_123024_() { return byIndex.stream().map(Holder.Reference::m_203334_); }
    @Override public int m_13562_() { return byIndex.size(); }

    @Override
    public Iterator<T> iterator() {
        return m_123024_().toList().iterator();
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.m_135782_()));
    }

    @Override
    public Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.m_205709_(value);
    }

    @Override
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public Iterable<Holder<T>> m_206058_(TagKey<T> tag) {
        HolderSet.Named<T> set = tags.get(tag);
        return set != null ? set : List.of();
    }

    @Override
    public Stream<TagKey<T>> m_203613_() {
        return new ArrayList<>(tags.keySet()).stream();
    }

    @Override
    public boolean isIn(TagKey<T> tag, T value) {
        HolderSet.Named<T> set = tags.get(tag);
        Holder.Reference<T> ref = byValue.get(value);
        return set != null && ref != null && set.m_203333_(ref);
    }

    @Override
    public synchronized void bindTags(Map<TagKey<T>, ? extends Collection<T>> newTags) {
        Map<TagKey<T>, HolderSet.Named<T>> bound = new LinkedHashMap<>();
        for (Map.Entry<TagKey<T>, ? extends Collection<T>> e : newTags.entrySet()) {
            List<Holder<T>> holders = new ArrayList<>();
            for (T value : e.getValue()) {
                Holder.Reference<T> ref = byValue.get(value);
                // The stub silently skips values that are not registered here and keeps repeated
                // ones once, while Minecraft throws IllegalStateException when a tag holds a
                // holder from outside the registry.
                if (ref != null && !holders.contains(ref)) holders.add(ref);
            }
            bound.put(e.getKey(), new HolderSet.Named<>(e.getKey(), holders));
        }
        this.tags = bound;
    }

    /** Tags a holder is in. */
    Stream<TagKey<T>> tagsOf(Holder<T> holder) {
        return tags.entrySet().stream().filter(e -> e.getValue().m_203333_(holder)).map(Map.Entry::getKey);
    }

    @Override
    public HolderLookup.RegistryLookup<T> m_255303_() {
        MappedRegistry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override public ResourceKey<? extends Registry<? extends T>> m_254879_() { return key; }

            @Override
            public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) {
                return self.m_203636_(k);
            }

            @Override
            public Optional<HolderSet.Named<T>> m_254901_(TagKey<T> tag) {
                return self.m_203431_(tag);
            }

            @Override
            public Stream<Holder.Reference<T>> m_214062_() {
                return new ArrayList<>(byIndex).stream();
            }

            @Override
            public Stream<HolderSet.Named<T>> m_214063_() {
                return new ArrayList<>(tags.values()).stream();
            }
        };
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }

}
