// Stand-in for Forge 47: written from the mod's calls, not the real code.
package standin.host;

import java.util.ArrayDeque;
import java.util.Deque;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The in-JVM connection: messages sent by either side wait here until the host delivers them on
 * the receiving side's turn (server: start of a server tick; client: start of a client tick; the
 * console delivers all after each verb).
 */
public final class Packets {
    private record Pending(String label, Runnable delivery) {
    }

    private static final Logger LOGGER = LogManager.getLogger("Packets");
    private static final Deque<Pending> TO_SERVER = new ArrayDeque<>();
    private static final Deque<Pending> TO_CLIENT = new ArrayDeque<>();

    private Packets() {
    }

    public static synchronized void toServer(String label, Runnable delivery) {
        TO_SERVER.add(new Pending(label, delivery));
    }

    public static synchronized void toClient(String label, Runnable delivery) {
        TO_CLIENT.add(new Pending(label, delivery));
    }

    /** Handles every message the client has sent so far (and those the handlers send meanwhile). */
    public static int deliverToServer() {
        return drain(TO_SERVER);
    }

    public static int deliverToClient() {
        return drain(TO_CLIENT);
    }

    /** Until both directions are empty (a reply sent while handling is delivered too). */
    public static int deliverAll() {
        int n = 0;
        for (int round = 0; round < 100; round++) {
            int d = deliverToServer() + deliverToClient();
            if (d == 0) break;
            n += d;
        }
        return n;
    }

    public static synchronized boolean isEmpty() {
        return TO_SERVER.isEmpty() && TO_CLIENT.isEmpty();
    }

    public static synchronized void clear() {
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }

    private static int drain(Deque<Pending> queue) {
        String side = queue == TO_SERVER ? "to server" : "to client";
        int n = 0;
        for (int i = 0; i < 10_000; i++) {
            Pending p;
            synchronized (Packets.class) {
                p = queue.poll();
            }
            if (p == null) break;
            LOGGER.debug("{}: {}", side, p.label);
            p.delivery.run();
            n++;
        }
        return n;
    }
}
