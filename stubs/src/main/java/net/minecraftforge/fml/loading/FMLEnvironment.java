// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** The host is one JVM with a client and its integrated server, as in single player: the client dist. */
public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    /** False in a development run; the host sets it for a production-like start. */
    public static boolean production = false;
}
