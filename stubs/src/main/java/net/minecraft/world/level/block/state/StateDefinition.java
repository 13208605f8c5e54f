// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.level.block.state.properties.Property;

/** The full table of states of one owner: every combination of its properties' values, each one object. */
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states;

    /**
     * The defaultState argument goes unused in this stub, unlike Minecraft, which uses it to build
     * the states' codec.
     */
    protected StateDefinition(Function<O, S> defaultState, O owner, StateDefinition.Factory<O, S> factory,
                              Map<String, Property<?>> propertiesByName) {
        this.owner = owner;
        this.propertiesByName = Collections.unmodifiableMap(new LinkedHashMap<>(propertiesByName));
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : this.propertiesByName.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.m_6908_()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new LinkedHashMap<>();
        List<S> list = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.m_61161_(owner, combo);
            byValues.put(combo, state);
            list.add(state);
        }
        for (S state : list) state.m_61133_(byValues);
        this.states = Collections.unmodifiableList(list);
    }

    public S m_61090_() {
        return states.get(0);
    }

    @Nullable
    public Property<?> m_61081_(String name) {
        return propertiesByName.get(name);
    }

    @Override
    public String toString() {
        return "StateDefinition{owner=" + owner + ", properties=" + propertiesByName.keySet() + "}";
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public StateDefinition.Builder<O, S> m_61104_(Property<?>... toAdd) {
            for (Property<?> property : toAdd) {
                // Only duplicates and properties with fewer than two values are rejected here,
                // unlike Minecraft, which also throws when a property name or a value name holds
                // characters other than lowercase letters, digits and underscores.
                if (properties.containsKey(property.m_61708_())) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.m_61708_());
                }
                if (property.m_6908_().size() <= 1) {
                    throw new IllegalArgumentException(owner + " attempted use property " + property.m_61708_() + " with <= 1 possible values");
                }
                properties.put(property.m_61708_(), property);
            }
            return this;
        }

        public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, StateDefinition.Factory<O, S> factory) {
            return new StateDefinition<>(defaultState, owner, factory, properties);
        }
    }

    public interface Factory<O, S> {
        S m_61161_(O owner, Map<Property<?>, Comparable<?>> values);
    }
}
