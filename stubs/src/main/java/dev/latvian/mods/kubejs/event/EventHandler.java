// Stand-in for KubeJS: written from the mod's calls, not the real code.
package dev.latvian.mods.kubejs.event;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import dev.latvian.mods.kubejs.script.ScriptType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** One event of a group. No scripts run here: posting logs the event id with the event's fields. */
public final class EventHandler {
    private static final Logger LOGGER = LogManager.getLogger("KubeJS");
    private static final List<String> POSTED = new ArrayList<>();

    public final EventGroup group;
    public final String name;
    public final ScriptType scriptType;
    public final Supplier<Class<? extends EventJS>> eventType;

    EventHandler(EventGroup group, String name, ScriptType scriptType, Supplier<Class<? extends EventJS>> eventType) {
        this.group = group;
        this.name = name;
        this.scriptType = scriptType;
        this.eventType = eventType;
    }

    /**
     * Unlike KubeJS, which runs the script handlers bound to this event and gives back their
     * result, this stub returns nothing and only prints the event and records it.
     */
    public void post(ScriptType type, EventJS event) {
        String line = type.name().toLowerCase() + " event " + group.name + "." + name + " " + describe(event);
        if (!group.isRegistered()) {
            LOGGER.warn("{} (group {} not registered by any plugin; scripts cannot see it)", line, group.name);
            return;
        }
        System.out.println("[kubejs] " + line);
        synchronized (POSTED) {
            POSTED.add(line);
        }
    }

    /** Every line logged for a registered group so far, oldest first. */
    public static List<String> posted() {
        synchronized (POSTED) {
            return new ArrayList<>(POSTED);
        }
    }

    private static String describe(EventJS event) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = event.getClass(); c != null && c != EventJS.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        StringBuilder sb = new StringBuilder("{");
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object value;
                try {
                    f.setAccessible(true);
                    value = f.get(event);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    value = "?";
                }
                if (sb.length() > 1) sb.append(", ");
                sb.append(f.getName()).append('=').append(value);
            }
        }
        return sb.append('}').toString();
    }

    @Override
    public String toString() {
        return group.name + "." + name;
    }
}
