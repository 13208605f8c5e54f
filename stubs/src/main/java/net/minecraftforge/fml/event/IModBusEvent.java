// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.fml.event;

/** Marks events fired on a mod's own bus. */
public interface IModBusEvent {
}
