// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game bus: ticks, commands, deaths, tooltips, screens, render overlays. */
    public static final IEventBus EVENT_BUS = new EventBus("forge");
}
