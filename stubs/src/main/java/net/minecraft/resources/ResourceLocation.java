// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.resources;

import net.minecraft.ResourceLocationException;

/** namespace:path id; namespace [a-z0-9_.-], path [a-z0-9_.-/]; "minecraft" when no namespace is given. */
public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final char f_179907_ = ':';
    public static final String f_179908_ = "minecraft";

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // A null or empty namespace becomes minecraft in this stub; Minecraft's constructor keeps
        // an empty one and throws on null.
        if (namespace == null || namespace.isEmpty()) namespace = f_179908_;
        if (!m_135843_(namespace)) {
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!m_135841_(path)) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) {
        this(split(id, f_179907_));
    }

    private ResourceLocation(String[] parts) {
        this(parts[0], parts[1]);
    }

    private static String[] split(String id, char separator) {
        String[] parts = {f_179908_, id};
        int i = id.indexOf(separator);
        if (i >= 0) {
            parts[1] = id.substring(i + 1);
            if (i >= 1) parts[0] = id.substring(0, i);
        }
        return parts;
    }

    /** Parses id, or null when it is not a valid location. */
    public static ResourceLocation m_135820_(String id) {
        // A null id gives null in this stub, unlike Minecraft's tryParse, which throws a
        // NullPointerException.
        if (id == null) return null;
        try {
            return new ResourceLocation(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    public static ResourceLocation m_214293_(String namespace, String path) {
        try {
            return new ResourceLocation(namespace, path);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    /** Valid path: [a-z0-9/._-]. */
    public static boolean m_135841_(String path) {
        for (int i = 0; i < path.length(); i++) {
            if (!m_135828_(path.charAt(i))) return false;
        }
        return true;
    }

    /** Valid namespace: [a-z0-9_.-]. */
    public static boolean m_135843_(String namespace) {
        for (int i = 0; i < namespace.length(); i++) {
            if (!m_135835_(namespace.charAt(i))) return false;
        }
        return true;
    }

    public static boolean m_135828_(char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '/' || c == '.';
    }

    public static boolean m_135835_(char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '.';
    }

    public String m_135815_() { return path; }
    public String m_135827_() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
