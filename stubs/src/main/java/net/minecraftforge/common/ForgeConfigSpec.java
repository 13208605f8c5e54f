// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

/**
 * A config layout: sections and values with defaults, comments and ranges, built once by the mod.
 * Values read and write the config the loader hands to setConfig (a NightConfig toml file).
 */
public class ForgeConfigSpec {
    private final List<ValueSpec> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ValueSpec> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** Loader: the config that values now read and write (already corrected). */
    public void setConfig(CommentedConfig config) {
        // Only stores the config here, while Forge's setConfig also corrects a config that is off,
        // saves it when it is a file, and clears cached values.
        this.config = config;
    }

    public CommentedConfig getConfig() {
        return config;
    }

    /**
     * Puts every value in shape: a missing value or one of the wrong type becomes its default, a
     * number outside its range is clamped to the nearest bound, entries the spec doesn't know are
     * dropped. The config is rewritten in the spec's order with its comments. Returns how many
     * entries were changed or dropped.
     */
    public int correct(CommentedConfig target) {
        int changed = 0;
        Map<List<String>, Object> fixed = new LinkedHashMap<>();
        for (ValueSpec v : values) {
            Object raw = target.get(v.path);
            Object value = v.correct(raw);
            if (value != raw) changed++;
            fixed.put(v.path, value);
        }
        changed += countUnknown(target, List.of());
        target.clear();
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            target.set(e.getKey(), target.createSubConfig());
            target.setComment(e.getKey(), e.getValue());
        }
        for (ValueSpec v : values) {
            target.set(v.path, fixed.get(v.path));
            if (v.comment != null) target.setComment(v.path, v.comment);
        }
        return changed;
    }

    private int countUnknown(com.electronwill.nightconfig.core.UnmodifiableConfig config, List<String> prefix) {
        int n = 0;
        for (com.electronwill.nightconfig.core.UnmodifiableConfig.Entry e : config.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(e.getKey());
            Object value = e.getValue();
            if (value instanceof com.electronwill.nightconfig.core.UnmodifiableConfig sub) {
                n += countUnknown(sub, path);
            } else if (values.stream().noneMatch(v -> v.path.equals(path))) {
                n++;
            }
        }
        return n;
    }

    /** Writes the loaded config to its file. */
    public void save() {
        // Does nothing when no config is loaded, while Forge's save throws in that case.
        if (config instanceof FileConfig file) file.save();
    }

    private static final class ValueSpec {
        final List<String> path;
        final Object defaultValue;
        final Class<?> type;
        final Comparable<Object> min;
        final Comparable<Object> max;
        final String comment;

        @SuppressWarnings("unchecked")
        ValueSpec(List<String> path, Object defaultValue, Object min, Object max, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.type = defaultValue.getClass();
            this.min = (Comparable<Object>) min;
            this.max = (Comparable<Object>) max;
            this.comment = comment;
        }

        Object correct(Object raw) {
            if (raw == null) return defaultValue;
            Object v = raw;
            if (type == Integer.class) {
                if (!(raw instanceof Number n) || raw instanceof Double || raw instanceof Float) return defaultValue;
                long l = n.longValue();
                if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) return defaultValue;
                if (!(raw instanceof Integer)) v = (int) l;
            } else if (!type.isInstance(raw)) {
                return defaultValue;
            }
            if (min != null && min.compareTo(v) > 0) return min;
            if (max != null && max.compareTo(v) < 0) return max;
            return v == raw ? raw : v;
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ValueSpec> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> made = new ArrayList<>();
        private String[] pendingComment;

        public Builder comment(String comment) {
            pendingComment = new String[] {comment};
            return this;
        }

        public Builder comment(String... comment) {
            pendingComment = comment;
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (pendingComment != null) {
                sectionComments.put(List.copyOf(currentPath), joinComment(pendingComment));
                pendingComment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(), path, defaultValue, null, null, null);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(), path, defaultValue, null, null, null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(), path, defaultValue, min, max, " Range: " + min + " ~ " + max);
        }

        private <V extends ConfigValue<?>> V add(V value, String path, Object defaultValue, Object min, Object max, String extraComment) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            String comment = pendingComment == null ? null : joinComment(pendingComment);
            if (extraComment != null) comment = comment == null ? extraComment : comment + "\n" + extraComment;
            pendingComment = null;
            ValueSpec spec = new ValueSpec(Collections.unmodifiableList(full), defaultValue, min, max, comment);
            values.add(spec);
            value.path = spec.path;
            value.defaultValue = defaultValue;
            made.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() calls: " + currentPath);
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(sectionComments));
            for (ConfigValue<?> v : made) v.spec = spec;
            return spec;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }

        private static String joinComment(String[] lines) {
            StringBuilder sb = new StringBuilder();
            for (String l : lines) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(' ').append(l);
            }
            return sb.toString();
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        Object defaultValue;
        ForgeConfigSpec spec;

        ConfigValue() {
        }

        /** The value in the loaded config; fails before the config is loaded, as Forge does. */
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            // Reads the config on every call here, while Forge caches the value until a reload or
            // a set.
            Object raw = spec.config.get(path);
            return (T) (raw == null ? defaultValue : convert(raw));
        }

        Object convert(Object raw) {
            return raw;
        }

        /** Changes the value in memory; save() writes it. */
        public void set(T value) {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            spec.config.set(path, value);
        }

        public void save() {
            // Does nothing without a built spec or a loaded config, while Forge throws in both
            // cases.
            if (spec != null) spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue() {
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue() {
        }

        @Override
        Object convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }
}
