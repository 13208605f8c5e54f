// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    private static final Logger LOGGER = LogManager.getLogger();

    /** What a message handler gets: where it came from, who sent it, and a way to run work on the receiving side. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a client-to-server message; null for a message to the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Runs the work on the receiving side's main thread. The host delivers messages on that
         * thread between ticks, so the work runs right away.
         */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> f = new CompletableFuture<>();
            try {
                runnable.run();
                f.complete(null);
            } catch (RuntimeException e) {
                // As on the game's main thread: the failure is logged and the loop goes on.
                LOGGER.error("Error executing task on {}", direction.getReceptionSide(), e);
                f.completeExceptionally(e);
            }
            return f;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

    }
}
