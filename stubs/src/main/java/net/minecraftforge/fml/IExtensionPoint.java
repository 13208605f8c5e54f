// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.fml;

/** An extension a mod hands to the loader, looked up by its class (e.g. the config screen factory). */
public interface IExtensionPoint<T extends Record> {
}
