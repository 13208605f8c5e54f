// Stand-in for KubeJS: written from the mod's calls, not the real code.
package dev.latvian.mods.kubejs.script;

public enum ScriptType {
    STARTUP,
    SERVER,
    CLIENT
}
