// Stand-in for KubeJS: written from the mod's calls, not the real code.
package dev.latvian.mods.kubejs.event;

/** Base of the objects scripts receive for an event. */
public class EventJS {
}
