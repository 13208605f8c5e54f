// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> m_203614_();

    int m_203632_();

    Holder<T> m_203662_(int index);

    boolean m_203333_(Holder<T> holder);

    /** The members of one tag. */
    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        Named(TagKey<T> key, List<? extends Holder<T>> contents) {
            this.key = key;
            this.contents = List.copyOf(contents);
        }

        @Override public Stream<Holder<T>> m_203614_() { return contents.stream(); }
        @Override public int m_203632_() { return contents.size(); }
        @Override public Holder<T> m_203662_(int index) { return contents.get(index); }
        /**
         * This checks for an equal entry in the copied list, while Minecraft's named set instead
         * asks the holder itself whether it carries this set's tag.
         */
        @Override public boolean m_203333_(Holder<T> holder) { return contents.contains(holder); }
        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
