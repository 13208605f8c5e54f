/*
 * Declares the CtsEvents group with four server-side events that scripts subscribe to by these
 * names; CtsKubePlugin registers the group and CtsKubeHooks posts to the handlers.
 */
package cts.yblk.cts.compat.kubejs;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;

public final class CtsKubeEvents {
    public static final EventGroup GROUP = EventGroup.of("CtsEvents");

    /**
     * Only lootRolled gets the subclass carrying the refilled flag; the other three share the
     * plain container event.
     */
    public static final EventHandler LOOT_ROLLED = GROUP.server(
            "lootRolled",
            () -> CtsLootRolledEvent.class
    );
    public static final EventHandler CONTAINER_OPENED = GROUP.server(
            "containerOpened",
            () -> CtsContainerEvent.class
    );
    public static final EventHandler CONTAINER_REFILLED = GROUP.server(
            "containerRefilled",
            () -> CtsContainerEvent.class
    );
    public static final EventHandler AIRDROP_LANDED = GROUP.server(
            "airdropLanded",
            () -> CtsContainerEvent.class
    );

    private CtsKubeEvents() {}
}
