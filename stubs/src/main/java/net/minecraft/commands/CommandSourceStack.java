// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.function.Supplier;

/** Who runs a command, where, with which permission level; messages go to the CommandSource. */
public class CommandSourceStack implements SharedSuggestionProvider {
    private static final Logger LOGGER = LogManager.getLogger("Commands");

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, level, permissionLevel, textName, displayName, server, entity, false);
    }

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity, boolean silent) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public CommandSourceStack m_81325_(int permission) {
        return new CommandSourceStack(source, worldPosition, level, permission, textName, displayName, server, entity, silent);
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Vec3 m_81371_() { return worldPosition; }
    public ServerLevel m_81372_() { return level; }
    public Entity m_81373_() { return entity; }
    public MinecraftServer m_81377_() { return server; }
    public CommandSource source() { return source; }

    /** Sends the message to the source; with broadcast it also informs the admins (the server log). */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        boolean toSource = source.m_6999_() && !silent;
        boolean toAdmins = broadcastToAdmins && source.m_6102_() && !silent;
        if (!toSource && !toAdmins) return;
        Component text = message.get();
        if (toSource) source.m_213846_(text);
        if (toAdmins) {
            // The stub only writes a log line here, whereas Minecraft also sends the message as a
            // styled admin notice to operator players other than the source, if the
            // sendCommandFeedback rule is on, and to the server console, if logAdminCommands is
            // on.
            LOGGER.info("[{}: {}]", textName, text.getString());
        }
    }

    /** Sends the message in red. */
    public void m_81352_(Component message) {
        if (source.m_7028_() && !silent) {
            source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
        }
    }

}
