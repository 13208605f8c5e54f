// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** en_us translations: every assets/<ns>/lang/en_us.json on the class path, loaded on first use. */
public abstract class Language {
    private static volatile Language instance;

    /**
     * Builds the table lazily on the first call, from every namespace's en_us.json it finds;
     * Minecraft instead sets this instance when the class loads, from its own en_us.json only, and
     * the client later swaps it through Language.inject, which this stub lacks.
     */
    public static Language m_128107_() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = m_128118_();
                l = instance;
            }
        }
        return l;
    }

    public abstract String m_118919_(String key, String fallback);

    public abstract boolean m_6722_(String key);

    public String m_6834_(String key) {
        return m_118919_(key, key);
    }

    /** Loads the class path's en_us.json files (vanilla's stand-in file first, so mods can override). */
    private static Language m_128118_() {
        Map<String, String> table = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path root = Path.of(entry);
            try {
                if (Files.isDirectory(root)) {
                    Path assets = root.resolve("assets");
                    if (!Files.isDirectory(assets)) continue;
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
                        for (Path ns : namespaces) {
                            Path file = ns.resolve("lang").resolve("en_us.json");
                            if (Files.isRegularFile(file)) {
                                try (InputStream in = Files.newInputStream(file)) {
                                    load(in, table, ns.getFileName().toString());
                                }
                            }
                        }
                    }
                } else if (Files.isRegularFile(root) && entry.endsWith(".jar")) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry e = entries.nextElement();
                            String name = e.getName();
                            if (name.startsWith("assets/") && name.endsWith("/lang/en_us.json") && name.split("/").length == 4) {
                                try (InputStream in = jar.getInputStream(e)) {
                                    load(in, table, name.split("/")[1]);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                System.err.println("[Language] could not read " + entry + ": " + e);
            }
        }
        // Loaders that do not expose java.class.path: ask for the namespaces known to be needed.
        for (String ns : new String[] {"minecraft", "cts"}) {
            try {
                Enumeration<URL> urls = loader.getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    try (InputStream in = url.openStream()) {
                        Map<String, String> found = new HashMap<>();
                        load(in, found, ns);
                        found.forEach(table::putIfAbsent);
                    }
                }
            } catch (IOException e) {
                System.err.println("[Language] could not read assets/" + ns + "/lang/en_us.json: " + e);
            }
        }
        return new Language() {
            @Override
            public String m_118919_(String key, String fallback) {
                return table.getOrDefault(key, fallback);
            }

            @Override
            public boolean m_6722_(String key) {
                return table.containsKey(key);
            }
        };
    }

    private static void load(InputStream in, Map<String, String> table, String namespace) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                // Values are stored exactly as written; Minecraft's loader also rewrites numeric
                // format codes such as %d or %1$f into %s before storing them, which this stub
                // does not do.
                if ("minecraft".equals(namespace)) table.putIfAbsent(e.getKey(), e.getValue().getAsString());
                else table.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            throw new IOException("bad lang file of " + namespace, e);
        }
    }
}
