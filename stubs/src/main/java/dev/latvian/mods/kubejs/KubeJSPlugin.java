// Stand-in for KubeJS: written from the mod's calls, not the real code.
package dev.latvian.mods.kubejs;

/** A plugin named in kubejs.plugins.txt; the runtime constructs it and calls its hooks. */
public class KubeJSPlugin {
    public void registerEvents() {
    }
}
