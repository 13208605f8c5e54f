// Stand-in for KubeJS: written from the mod's calls, not the real code.
package dev.latvian.mods.kubejs.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.event.EventGroup;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Host side of the KubeJS stand-in: loads the plugins named in every kubejs.plugins.txt on the classpath. */
public final class KubeJSStandin {
    private static final Logger LOGGER = LogManager.getLogger("KubeJS");
    private static final List<KubeJSPlugin> PLUGINS = new ArrayList<>();

    private KubeJSStandin() {
    }

    /** Reads kubejs.plugins.txt (one plugin class name a line, # comments), constructs each plugin and calls registerEvents. */
    public static synchronized void load() {
        if (!PLUGINS.isEmpty()) return;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = KubeJSStandin.class.getClassLoader();
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> files = loader.getResources("kubejs.plugins.txt");
            while (files.hasMoreElements()) {
                URL url = files.nextElement();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        line = line.trim();
                        if (line.isEmpty() || line.startsWith("#")) continue;
                        // Only the first word of a line is kept here; KubeJS reads any words after
                        // the class name as mod ids that must be loaded for the plugin to load,
                        // and this stub ignores them.
                        names.add(line.split("\\s+")[0]);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Could not read kubejs.plugins.txt", e);
        }
        for (String name : names) {
            try {
                KubeJSPlugin plugin = (KubeJSPlugin) Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
                PLUGINS.add(plugin);
            } catch (Throwable t) {
                LOGGER.error("Could not load KubeJS plugin {}", name, t);
            }
        }
        for (KubeJSPlugin plugin : PLUGINS) {
            // registerEvents is the only hook called here, while KubeJS also calls the plugin's
            // other hooks, such as init.
            plugin.registerEvents();
        }
        LOGGER.info("KubeJS plugins {}; event groups {}", names, EventGroup.getGroups().values());
    }

    public static synchronized List<KubeJSPlugin> plugins() {
        return new ArrayList<>(PLUGINS);
    }
}
