// Stand-in for KubeJS: written from the mod's calls, not the real code.
package dev.latvian.mods.kubejs.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import dev.latvian.mods.kubejs.script.ScriptType;

/** A named group of events; scripts reach its events as Group.event once it is registered. */
public final class EventGroup {
    private static final Map<String, EventGroup> GROUPS = new LinkedHashMap<>();

    public final String name;
    private final Map<String, EventHandler> handlers = new LinkedHashMap<>();

    private EventGroup(String name) {
        this.name = name;
    }

    public static EventGroup of(String name) {
        return new EventGroup(name);
    }

    /** The groups registered by plugins, by name. */
    public static Map<String, EventGroup> getGroups() {
        return Collections.unmodifiableMap(GROUPS);
    }

    public EventHandler add(String name, ScriptType scriptType, Supplier<Class<? extends EventJS>> eventType) {
        EventHandler handler = new EventHandler(this, name, scriptType, eventType);
        handlers.put(name, handler);
        return handler;
    }

    public EventHandler server(String name, Supplier<Class<? extends EventJS>> eventType) {
        return add(name, ScriptType.SERVER, eventType);
    }

    public void register() {
        GROUPS.put(name, this);
    }

    public boolean isRegistered() {
        return GROUPS.get(name) == this;
    }

    @Override
    public String toString() {
        return name + handlers.keySet();
    }
}
