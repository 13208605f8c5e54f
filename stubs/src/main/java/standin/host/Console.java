// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package standin.host;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.kosmx.playerAnim.standin.PlayerAnimStandin;
import mezz.jei.standin.JeiStandin;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;

/**
 * The host console: one game (server, client, the player Dev) driven by text lines, each doing what
 * the game does for that input (see the verbs in USAGE). Tests use {@link #start} and {@link #run};
 * {@link #main} reads the lines from standard input, echoes each as "> line" and prints its outcome.
 */
public final class Console implements AutoCloseable {
    private static final String MOD_ID = "cts";

    /** verb -> its usage; the order is the order of the help line. */
    private static final Map<String, String> USAGE = new LinkedHashMap<>();

    static {
        USAGE.put("/", "/<command>");
        USAGE.put("mode", "mode creative|survival");
        USAGE.put("give", "give <item> [count] [{snbt}]");
        USAGE.put("select", "select <0-8>");
        USAGE.put("look", "look <x> <y> <z>");
        USAGE.put("place", "place <x> <y> <z> [up|down|north|south|east|west]");
        USAGE.put("use", "use <x> <y> <z> [sneak]");
        USAGE.put("useitem", "useitem [sneak]");
        USAGE.put("hold", "hold <ticks>");
        USAGE.put("break", "break <x> <y> <z>");
        USAGE.put("pick", "pick <x> <y> <z>");
        USAGE.put("tick", "tick [n]");
        USAGE.put("kill", "kill <entity id>|all");
        USAGE.put("entities", "entities");
        USAGE.put("block", "block <x> <y> <z>");
        USAGE.put("inv", "inv");
        USAGE.put("menu", "menu");
        USAGE.put("click", "click <slot> [right|shift]");
        USAGE.put("screen", "screen");
        USAGE.put("press", "press <widget>");
        USAGE.put("mouse", "mouse <x> <y> [right|move]");
        USAGE.put("type", "type <widget> <text>   (replaces the box's text)");
        USAGE.put("chars", "chars <text>   (typed into the focused element)");
        USAGE.put("key", "key <name> (escape, inventory, enter, tab, backspace, a-z, ...)");
        USAGE.put("frame", "frame");
        USAGE.put("modconfig", "modconfig");
        USAGE.put("jei", "jei");
        USAGE.put("jeidrag", "jeidrag <item> <target>");
        USAGE.put("quit", "quit");
    }

    /** Changed blocks are looked for in this box around the position a verb acts on. */
    private static final int WATCH_XZ = 3;
    private static final int WATCH_DOWN = 2;
    private static final int WATCH_UP = 10;
    private static final int MAX_CHANGES = 40;

    /** The console running in this JVM (one game at a time: the client and the server are singletons). */
    private static Console running;

    private final GameHost host;
    private final Path gameDir;
    private boolean stopped;

    private Console(GameHost host, Path gameDir) {
        this.host = host;
        this.gameDir = gameDir;
    }

    // ---- the in-process API ------------------------------------------------------------------

    /** Starts a game in gameDir with those optional mods on (jei, kubejs, cloth_config, playeranimator), Dev in survival. */
    public static Console start(Path gameDir, Set<String> mods) {
        return start(gameDir, mods, false);
    }

    /**
     * Starts a game: mods loaded (once per JVM; a later start reuses them and reads the configs of the
     * new game directory), server and client started, Dev joined at 0.5 64 0.5. A console still running
     * in this JVM is stopped first.
     */
    public static synchronized Console start(Path gameDir, Set<String> mods, boolean creative) {
        if (running != null) running.close();
        Path dir = gameDir.toAbsolutePath().normalize();
        GameHost host = GameHost.start(dir, mods, true, creative);
        running = new Console(host, dir);
        return running;
    }

    /** The game behind the console (server, client, both players). */
    public GameHost host() {
        return host;
    }

    public Path gameDir() {
        return gameDir;
    }

    /** Whether quit ran (the server is stopped). */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * Runs one line and returns everything it printed (its outcome, the messages the player got, the
     * sound and particle lines, errors); the echo "> line" is the stdin main's, not part of it.
     * Blank lines and lines starting with # print nothing.
     */
    public String run(String line) {
        String text = line.strip();
        if (text.isEmpty() || text.startsWith("#")) return "";
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        PrintStream out = System.out;
        PrintStream err = System.err;
        System.setOut(capture);
        System.setErr(capture);
        try {
            execute(text);
        } catch (Usage u) {
            System.out.println("usage: " + u.getMessage());
        } catch (RuntimeException | LinkageError | AssertionError | StackOverflowError e) {
            System.out.println("error: " + e);
            StackTraceElement[] trace = e.getStackTrace();
            for (int i = 0; i < Math.min(trace.length, 12); i++) System.out.println("    at " + trace[i]);
            Throwable cause = e.getCause();
            if (cause != null && cause != e) System.out.println("  caused by: " + cause);
            try {
                settle();
            } catch (RuntimeException again) {
                System.out.println("error: " + again);
            }
        } finally {
            capture.flush();
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Quits the game if it still runs (what quit prints is dropped; run("quit") to see it). */
    @Override
    public void close() {
        if (!stopped) run("quit");
        synchronized (Console.class) {
            if (running == this) running = null;
        }
    }

    // ---- the stdin console ---------------------------------------------------------------------

    public static void main(String[] args) throws Exception {
        configureLogging();
        Path gameDir = Paths.get("run");
        Set<String> mods = new LinkedHashSet<>();
        boolean creative = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gamedir" -> {
                    if (i + 1 >= args.length) mainUsage();
                    gameDir = Paths.get(args[++i]);
                }
                case "--mods" -> {
                    if (i + 1 >= args.length) mainUsage();
                    for (String id : args[++i].split(",")) {
                        if (id.isBlank()) continue;
                        if (!ModLoader.OPTIONAL_MODS.contains(id.strip())) mainUsage();
                        mods.add(id.strip());
                    }
                }
                case "--creative" -> creative = true;
                default -> mainUsage();
            }
        }

        Console console = start(gameDir, mods, creative);
        System.out.println("Console: " + GameHost.PLAYER_NAME + " joined at 0.5 64 0.5 ("
                + (creative ? "creative" : "survival") + "), game dir " + console.gameDir
                + ", optional mods " + (mods.isEmpty() ? "none" : String.join(",", mods)));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String text = line.strip();
            if (text.isEmpty() || text.startsWith("#")) continue;
            System.out.println("> " + text);
            System.out.print(console.run(text));
            System.out.flush();
            if (console.isStopped()) break;
        }
        if (!console.isStopped()) System.out.print(console.run("quit"));
        System.out.flush();
    }

    private static void mainUsage() {
        System.err.println("usage: console [--gamedir DIR] [--mods " + String.join(",", ModLoader.OPTIONAL_MODS) + "] [--creative]  (lines on standard input)");
        System.exit(2);
    }

    /** Warnings and errors of the game's loggers go to standard output, where the line that caused them prints. */
    private static void configureLogging() {
        if (System.getProperty("log4j2.configurationFile") != null || System.getProperty("log4j.configurationFile") != null) return;
        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
        builder.setStatusLevel(org.apache.logging.log4j.Level.ERROR);
        AppenderComponentBuilder appender = builder.newAppender("Console", "CONSOLE")
                .addAttribute("target", ConsoleAppender.Target.SYSTEM_OUT)
                .addAttribute("follow", true);
        appender.add(builder.newLayout("PatternLayout").addAttribute("pattern", "[%level] %logger{1}: %msg%n"));
        builder.add(appender);
        builder.add(builder.newRootLogger(org.apache.logging.log4j.Level.WARN).add(builder.newAppenderRef("Console")));
        Configurator.initialize(builder.build());
    }

    // ---- verbs ------------------------------------------------------------------------------------

    private static final class Usage extends RuntimeException {
        Usage(String message) {
            super(message, null, false, false);
        }
    }

    private static Usage usage(String verb) {
        return new Usage(USAGE.get(verb));
    }

    private static Usage usage(String verb, String why) {
        return new Usage(USAGE.get(verb) + "  (" + why + ")");
    }

    private void execute(String line) {
        if (stopped) {
            say("the game has stopped (quit)");
            return;
        }
        if (line.startsWith("/")) {
            if (line.length() == 1) throw usage("/");
            command(line.substring(1));
            return;
        }
        String[] a = line.split("\\s+");
        String verb = a[0].toLowerCase(Locale.ROOT);
        switch (verb) {
            case "mode" -> mode(a);
            case "give" -> give(line);
            case "select" -> select(a);
            case "look" -> look(a);
            case "place" -> place(a);
            case "use" -> use(a);
            case "useitem" -> useItem(a);
            case "hold" -> hold(a);
            case "break" -> breakBlock(a);
            case "pick" -> pick(a);
            case "tick" -> tick(a);
            case "kill" -> kill(a);
            case "entities" -> entities(a);
            case "block" -> block(a);
            case "inv" -> inv(a);
            case "menu" -> menu(a);
            case "click" -> click(a);
            case "screen" -> screen(a);
            case "press" -> press(a);
            case "mouse" -> mouse(a);
            case "type" -> type(line);
            case "chars" -> chars(line);
            case "key" -> key(a);
            case "frame" -> frame(a);
            case "modconfig" -> modconfig(a);
            case "jei" -> jei(a);
            case "jeidrag" -> jeiDrag(a);
            case "quit" -> quit(a);
            default -> throw new Usage("unknown verb '" + a[0] + "'; verbs: " + String.join(", ", USAGE.values().stream()
                    .map(u -> u.split(" ")[0]).toList()));
        }
    }

    /** The player types a command: it goes to the server as the chat command packet does and runs with the player's source. */
    private void command(String command) {
        Watch watch = new Watch(null);
        UUID id = clientPlayer().m_20148_();
        Packets.toServer("chat_command " + command, () -> {
            ServerPlayer player = Sides.serverPlayer(id);
            if (player != null) player.f_8924_.m_129892_().m_230957_(player.m_20203_(), command);
        });
        watch.report("");
    }

    private void mode(String[] a) {
        args(a, "mode", 2, 2);
        boolean creative = switch (a[1].toLowerCase(Locale.ROOT)) {
            case "creative" -> true;
            case "survival" -> false;
            default -> throw usage("mode");
        };
        serverPlayer().setCreativeMode(creative);
        settle();
        say("game mode: " + (creative ? "creative" : "survival"));
    }

    /** As /give: the stacks go into the inventory (hotbar first), what does not fit is dropped at the player. */
    private void give(String line) {
        String snbt = null;
        int brace = line.indexOf('{');
        String head = line;
        if (brace >= 0) {
            snbt = line.substring(brace).strip();
            head = line.substring(0, brace);
        }
        String[] h = head.strip().split("\\s+");
        args(h, "give", 2, 3);
        Item item = item(h[1], "give");
        // The count is capped at 64 * 41 = 2624 whatever the item. The game's /give allows 100
        // full stacks of the item instead, which is 6400 for a 64-stack item or 1600 for a
        // 16-stack one, and fails above that.
        int count = h.length > 2 ? integer(h[2], "give", 1, 64 * 41) : 1;
        CompoundTag tag = null;
        if (snbt != null) {
            try {
                tag = TagParser.m_129359_(snbt);
            } catch (CommandSyntaxException e) {
                throw usage("give", "bad snbt: " + e.getMessage());
            }
        }
        ServerPlayer player = serverPlayer();
        Inventory inv = player.m_150109_();
        List<ItemStack> before = inventoryCopy(inv);
        int left = count;
        while (left > 0) {
            ItemStack stack = new ItemStack(item, Math.min(left, new ItemStack(item).m_41741_()));
            if (tag != null) stack.m_41751_(tag.m_6426_());
            left -= stack.m_41613_();
            // When the whole stack fits, nothing more happens here. The game's /give also spawns a
            // fake item at the player and plays the item pickup sound.
            inv.m_36054_(stack);
            if (!stack.m_41619_()) {
                say("dropped " + stackText(stack) + " (inventory full)");
                // The dropped item keeps the normal pickup delay and has no target player. The
                // game's /give clears the delay and sets the player as the item's target.
                player.m_36176_(stack, false);
            }
        }
        syncInventory(player);
        settle();
        say("gave " + count + " " + BuiltInRegistries.f_257033_.m_7981_(item) + " to " + GameHost.PLAYER_NAME);
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (!ItemStack.m_41728_(before.get(i), inv.m_8020_(i))) say("  slot " + i + ": " + stackText(inv.m_8020_(i)));
        }
    }

    /** The hotbar slot changes on the client, which tells the server (set carried item). */
    private void select(String[] a) {
        args(a, "select", 2, 2);
        int slot = integer(a[1], "select", 0, 8);
        LocalPlayer player = clientPlayer();
        player.m_150109_().f_35977_ = slot;
        UUID id = player.m_20148_();
        Packets.toServer("set_carried_item " + slot, () -> {
            ServerPlayer sp = Sides.serverPlayer(id);
            if (sp != null) sp.m_150109_().f_35977_ = slot;
        });
        settle();
        say("selected hotbar slot " + slot + ": " + stackText(player.m_21205_()));
    }

    private void look(String[] a) {
        args(a, "look", 4, 4);
        BlockPos pos = pos(a, 1, "look");
        if (isAir(pos, "look")) return;
        Direction face = faceTowardPlayer(pos);
        aim(pos, face);
        settle();
        say("looking at " + posText(pos) + " (" + face.m_122433_() + " face): " + stateText(clientLevel().m_8055_(pos)));
    }

    /** A right-click with the held item on that face of the block (the block is used first unless sneaking, as the game does). */
    private void place(String[] a) {
        args(a, "place", 4, 5);
        BlockPos pos = pos(a, 1, "place");
        if (isAir(pos, "place")) return;
        Direction face = faceTowardPlayer(pos);
        if (a.length > 4) {
            face = Direction.m_122402_(a[4].toLowerCase(Locale.ROOT));
            if (face == null) throw usage("place", "unknown face " + a[4]);
        }
        ItemStack held = clientPlayer().m_21205_();
        if (held.m_41619_()) {
            say("place: nothing in the main hand (give and select an item first)");
            return;
        }
        aim(pos, face);
        Watch watch = new Watch(pos);
        clickUse("place " + stackText(held) + " on " + posText(pos) + " " + face.m_122433_());
        if (!watch.report("")) say("  no block, menu or screen changed");
    }

    /** A right-click on the block: the use key with the crosshair on it (optionally sneaking). */
    private void use(String[] a) {
        args(a, "use", 4, 5);
        BlockPos pos = pos(a, 1, "use");
        if (isAir(pos, "use")) return;
        boolean sneak = sneak(a, 4, "use");
        aim(pos, faceTowardPlayer(pos));
        Watch watch = new Watch(pos);
        setSneaking(sneak);
        try {
            clickUse("use " + posText(pos) + (sneak ? " sneaking" : ""));
        } finally {
            setSneaking(false);
        }
        if (!watch.report("")) say("  no block, menu or screen changed");
    }

    /** A right-click in the air (the crosshair on nothing); the aim is back where it was afterwards. */
    private void useItem(String[] a) {
        args(a, "useitem", 1, 2);
        boolean sneak = sneak(a, 1, "useitem");
        Minecraft mc = client();
        LocalPlayer player = clientPlayer();
        HitResult aimed = mc.f_91077_;
        Vec3 eye = player.m_146892_();
        Vec3 far = eye.m_82549_(player.m_20154_().m_82490_(5.0));
        mc.f_91077_ = BlockHitResult.m_82426_(far, Direction.m_122378_(-far.f_82479_ + eye.f_82479_,
                -far.f_82480_ + eye.f_82480_, -far.f_82481_ + eye.f_82481_), BlockPos.m_274561_(far.f_82479_, far.f_82480_, far.f_82481_));
        Watch watch = new Watch(player.m_20183_());
        setSneaking(sneak);
        try {
            clickUse("useitem " + stackText(player.m_21205_()) + (sneak ? " sneaking" : ""));
        } finally {
            setSneaking(false);
            mc.f_91077_ = aimed;
        }
        if (!watch.report("")) say("  no block, menu or screen changed");
    }

    /**
     * Holds the use key with the crosshair where it is for n ticks: a click, then the key stays down
     * while server and client tick (the client's tick handlers read the key and the hit result).
     */
    private void hold(String[] a) {
        args(a, "hold", 2, 2);
        int ticks = integer(a[1], "hold", 1, 72000);
        Minecraft mc = client();
        KeyMapping use = mc.f_91066_.f_92095_;
        BlockPos aimed = mc.f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82425_() : null;
        say("hold use " + (aimed == null ? "(aiming at nothing)" : "at " + posText(aimed)) + " for " + ticks + " tick(s)");
        Watch watch = new Watch(aimed);
        KeyMapping.m_90835_(use.getKey());
        use.m_7249_(true);
        try {
            for (int i = 1; i <= ticks; i++) {
                host.tick(1);
                watch.changes("tick " + i + ": ");
            }
        } finally {
            use.m_7249_(false);
        }
        settle();
        watch.report("");
    }

    /**
     * The player breaks the block: in survival it is mined for as many ticks as its destroy progress
     * takes (unbreakable blocks stay), then the server removes it as the game's player actions do
     * (playerWillDestroy, the destroy effects, removal, destroy, and in survival the drops).
     */
    private void breakBlock(String[] a) {
        args(a, "break", 4, 4);
        BlockPos pos = pos(a, 1, "break");
        ServerPlayer player = serverPlayer();
        ServerLevel level = serverLevel();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            say("break: nothing at " + posText(pos));
            return;
        }
        aim(pos, faceTowardPlayer(pos));
        settle();
        Watch watch = new Watch(pos);
        boolean creative = player.m_150110_().f_35937_;
        if (creative && player.m_21205_().m_41720_() instanceof SwordItem) {
            say("break: a sword breaks no blocks in creative");
            return;
        }
        if (!creative) {
            float progress = state.m_60625_(player, level, pos);
            if (progress <= 0.0F) {
                say("break: " + stateText(state) + " at " + posText(pos) + " is unbreakable");
                return;
            }
            if (progress < 1.0F) {
                int ticks = (int) Math.ceil(1.0F / progress);
                say("mining " + stateText(state) + " for " + ticks + " tick(s)");
                host.tick(ticks);
                state = level.m_8055_(pos);
                if (state.m_60795_()) {
                    watch.report("");
                    return;
                }
            }
        }
        UUID id = player.m_20148_();
        Packets.toServer("player_action stop_destroy_block " + posText(pos), () -> {
            ServerPlayer sp = Sides.serverPlayer(id);
            if (sp != null) destroyOnServer(sp, pos);
        });
        say("break " + stateText(state) + " at " + posText(pos));
        watch.report("");
    }

    private static void destroyOnServer(ServerPlayer player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return;
        Block block = state.m_60734_();
        BlockEntity be = level.m_7702_(pos);
        block.m_5707_(level, pos, state, player);
        level.m_5898_(null, 2001, pos, Block.m_49956_(state));
        // The block is always replaced by plain air. The game's removeBlock puts back the block's
        // fluid state instead, so a waterlogged block leaves its water in the game but air here.
        boolean removed = level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (removed) block.m_6786_(level, pos, state);
        // In survival, drops come whatever the tool, and the held tool is never worn. The game
        // calls mineBlock on the tool, which costs durability, and drops only when
        // hasCorrectToolForDrops holds. So stone broken by hand drops nothing in the game but
        // drops its loot here.
        if (!player.m_150110_().f_35937_ && removed) {
            ItemStack tool = player.m_21205_().m_41777_();
            block.m_6240_(level, player, pos, state, be, tool);
        }
        player.f_36096_.m_38946_();
    }

    /**
     * Pick-block: the block's clone stack (asked on the client) goes to the hand; in creative the
     * client tells the server the new hotbar stack, in survival only a stack already on the hotbar is selected.
     */
    private void pick(String[] a) {
        args(a, "pick", 4, 4);
        BlockPos pos = pos(a, 1, "pick");
        Level level = clientLevel();
        LocalPlayer player = clientPlayer();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            say("pick: nothing at " + posText(pos));
            return;
        }
        aim(pos, faceTowardPlayer(pos));
        ItemStack stack = state.getCloneItemStack(client().f_91077_, level, pos, player);
        if (stack.m_41619_()) {
            say("pick: " + stateText(state) + " gives no item");
            return;
        }
        Inventory inv = player.m_150109_();
        UUID id = player.m_20148_();
        if (player.m_150110_().f_35937_) {
            inv.m_36012_(stack);
            int selected = inv.f_35977_;
            ItemStack held = inv.m_36056_().m_41777_();
            Packets.toServer("set_creative_mode_slot " + selected, () -> {
                ServerPlayer sp = Sides.serverPlayer(id);
                if (sp == null) return;
                sp.m_150109_().f_35977_ = selected;
                sp.m_150109_().f_35974_.set(selected, held);
                sp.f_36095_.m_38946_();
            });
        } else {
            int found = -1;
            for (int i = 0; i < 9; i++) {
                if (ItemStack.m_150942_(inv.f_35974_.get(i), stack)) {
                    found = i;
                    break;
                }
            }
            // In survival the game also takes a matching stack from the main inventory and swaps
            // it onto the hotbar through the pick item packet. Here that case is only reported and
            // nothing moves.
            if (found < 0) {
                say("pick: " + stackText(stack) + " is not on the hotbar (survival picks only what the hotbar holds)");
                return;
            }
            int slot = found;
            inv.f_35977_ = slot;
            Packets.toServer("set_carried_item " + slot, () -> {
                ServerPlayer sp = Sides.serverPlayer(id);
                if (sp != null) sp.m_150109_().f_35977_ = slot;
            });
        }
        settle();
        say("picked " + stackText(inv.m_36056_()) + tagText(inv.m_36056_()) + " into hotbar slot " + inv.f_35977_);
    }

    private void tick(String[] a) {
        args(a, "tick", 1, 2);
        int n = a.length > 1 ? integer(a[1], "tick", 1, 1_000_000) : 1;
        host.tick(n);
        settle();
        say("ticked " + n + " (game time " + serverLevel().m_46467_() + ")");
    }

    /** Kills entities on the server (the death event fires; the body leaves 20 ticks later, as in the game). Players are spared. */
    private void kill(String[] a) {
        args(a, "kill", 2, 2);
        ServerLevel level = serverLevel();
        List<Entity> victims = new ArrayList<>();
        if (a[1].equalsIgnoreCase("all")) {
            for (Entity e : level.allEntities()) if (!(e instanceof Player) && !e.m_213877_()) victims.add(e);
        } else {
            int id = integer(a[1], "kill", Integer.MIN_VALUE, Integer.MAX_VALUE);
            Entity e = level.m_6815_(id);
            if (e == null) {
                say("kill: no entity #" + id);
                return;
            }
            if (e instanceof Player) {
                say("kill: #" + id + " is the player " + GameHost.PLAYER_NAME + " (not killed)");
                return;
            }
            victims.add(e);
        }
        for (Entity e : victims) {
            e.m_6074_();
            say("killed " + entityText(e));
        }
        if (victims.isEmpty()) say("kill: no entities");
        settle();
    }

    private void entities(String[] a) {
        args(a, "entities", 1, 1);
        ServerLevel level = serverLevel();
        List<Entity> all = new ArrayList<>(level.allEntities());
        all.sort((x, y) -> Integer.compare(x.m_19879_(), y.m_19879_()));
        say(all.size() + " entit" + (all.size() == 1 ? "y" : "ies"));
        for (Entity e : all) {
            String client = e instanceof Player || level.clientCopyOf(e) != null ? "" : " (not on the client)";
            // With playerAnimator, the animation layers of Dev's client player (priority: what plays).
            String layers = e == serverPlayer() && ModList.get().isLoaded("playeranimator")
                    ? " animation " + PlayerAnimStandin.describe(clientPlayer()) : "";
            say("  " + entityText(e) + client + layers);
        }
    }

    /** The block's state and block entity (with its saved NBT) on the server; the client's copy when it differs. */
    private void block(String[] a) {
        args(a, "block", 4, 4);
        BlockPos pos = pos(a, 1, "block");
        ServerLevel level = serverLevel();
        BlockState state = level.m_8055_(pos);
        say(posText(pos) + ": " + stateText(state));
        BlockEntity be = level.m_7702_(pos);
        if (be != null) {
            say("  block entity " + BuiltInRegistries.f_257049_.m_7981_(be.m_58903_()) + " (" + be.getClass().getSimpleName() + ")");
            say("  nbt: " + be.m_187480_());
        }
        Level client = clientLevel();
        BlockState clientState = client.m_8055_(pos);
        if (clientState != state) say("  client: " + stateText(clientState));
        BlockEntity clientBe = client.m_7702_(pos);
        if ((be == null) != (clientBe == null)) say("  client block entity: " + (clientBe == null ? "none" : clientBe.getClass().getSimpleName()));
    }

    /** The player's inventory on the server (the client's copy when a slot differs). */
    private void inv(String[] a) {
        args(a, "inv", 1, 1);
        Inventory inv = serverPlayer().m_150109_();
        Inventory clientInv = clientPlayer().m_150109_();
        say("inventory of " + GameHost.PLAYER_NAME + " (selected hotbar slot " + inv.f_35977_ + ")");
        int shown = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            ItemStack client = clientInv.m_8020_(i);
            boolean same = ItemStack.m_41728_(stack, client);
            if (stack.m_41619_() && same) continue;
            shown++;
            say("  slot " + i + slotName(i) + (i == inv.f_35977_ ? "*" : "") + ": " + stackText(stack) + tagText(stack)
                    + (same ? "" : "   (client: " + stackText(client) + tagText(client) + ")"));
        }
        if (shown == 0) say("  empty");
    }

    /** The server's open menu: its slots with items and the carried stack. */
    private void menu(String[] a) {
        args(a, "menu", 1, 1);
        ServerPlayer player = serverPlayer();
        AbstractContainerMenu menu = player.f_36096_;
        AbstractContainerMenu client = clientPlayer().f_36096_;
        int filled = 0;
        for (Slot slot : menu.f_38839_) if (slot.m_6657_()) filled++;
        say((menu == player.f_36095_ ? "no menu open; inventory menu " : "menu ") + menuText(menu) + ", " + menu.f_38839_.size()
                + " slots, " + filled + " with items"
                + (client.f_38840_ == menu.f_38840_ ? "" : "   (client: " + menuText(client) + ")"));
        boolean sameMenu = client.f_38840_ == menu.f_38840_ && client.f_38839_.size() == menu.f_38839_.size();
        // With the menu's screen open, each slot's middle (where mouse points at it).
        AbstractContainerScreen<?> screen = sameMenu && client().f_91080_ instanceof AbstractContainerScreen<?> s
                && s.m_6262_() == client ? s : null;
        for (Slot slot : menu.f_38839_) {
            ItemStack stack = slot.m_7993_();
            ItemStack clientStack = sameMenu ? client.f_38839_.get(slot.f_40219_).m_7993_() : stack;
            boolean same = ItemStack.m_41728_(stack, clientStack);
            if (stack.m_41619_() && same) continue;
            String where = (slot.f_40218_ instanceof Inventory ? " (inventory " + slot.getSlotIndex() + ")" : "")
                    + (screen == null ? "" : " at " + (screen.getGuiLeft() + slot.f_40220_ + 8) + "," + (screen.getGuiTop() + slot.f_40221_ + 8));
            say("  slot " + slot.f_40219_ + where + ": " + stackText(stack) + tagText(stack)
                    + (same ? "" : "   (client: " + stackText(clientStack) + ")"));
        }
        if (!menu.m_142621_().m_41619_()) say("  carried: " + stackText(menu.m_142621_()) + tagText(menu.m_142621_()));
    }

    /** A click on a slot of the open container screen, where the slot is drawn (left, right, or shift-left). */
    private void click(String[] a) {
        args(a, "click", 2, 3);
        Minecraft mc = client();
        if (!(mc.f_91080_ instanceof AbstractContainerScreen<?> screen)) {
            say("click: no container screen open" + (mc.f_91080_ == null ? "" : " (" + mc.f_91080_.getClass().getSimpleName() + ")"));
            return;
        }
        AbstractContainerMenu menu = screen.m_6262_();
        int n = integer(a[1], "click", 0, menu.f_38839_.size() - 1);
        String how = a.length > 2 ? a[2].toLowerCase(Locale.ROOT) : "left";
        if (!how.equals("left") && !how.equals("right") && !how.equals("shift")) throw usage("click");
        Slot slot = menu.f_38839_.get(n);
        if (!slot.m_6659_()) {
            say("click: slot " + n + " is not shown");
            return;
        }
        drawFrame();
        Watch watch = new Watch(null);
        int x = screen.getGuiLeft() + slot.f_40220_ + 8;
        int y = screen.getGuiTop() + slot.f_40221_ + 8;
        mc.setShiftDown(how.equals("shift"));
        try {
            mc.clickScreen(x, y, how.equals("right") ? 1 : 0);
        } finally {
            mc.setShiftDown(false);
        }
        settle();
        say("clicked slot " + n + " (" + how + "): " + stackText(slot.m_7993_()) + tagText(slot.m_7993_())
                + ", carried " + stackText(menu.m_142621_()));
        watch.report("");
    }

    private void screen(String[] a) {
        args(a, "screen", 1, 1);
        describeScreen();
    }

    /** A left click in the middle of widget n. */
    private void press(String[] a) {
        args(a, "press", 2, 2);
        drawFrame();
        AbstractWidget widget = widget(a[1], "press");
        Watch watch = new Watch(null);
        say("press [" + a[1] + "] " + widgetText(widget));
        client().clickScreen(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0, 0);
        watch.report("");
    }

    /** Moves the cursor to those GUI coordinates of the open screen, where it stays, and clicks there (left, or right) unless move. */
    private void mouse(String[] a) {
        args(a, "mouse", 3, 4);
        int x = integer(a[1], "mouse", -10_000, 10_000);
        int y = integer(a[2], "mouse", -10_000, 10_000);
        if (a.length > 3 && !a[3].equalsIgnoreCase("right") && !a[3].equalsIgnoreCase("move")) throw usage("mouse");
        Minecraft mc = client();
        if (mc.f_91080_ == null) {
            say("mouse: no screen open");
            return;
        }
        mc.setMouse(x, y);
        if (a.length > 3 && a[3].equalsIgnoreCase("move")) {
            say("mouse at " + x + "," + y);
            return;
        }
        drawFrame();
        Watch watch = new Watch(null);
        boolean handled = mc.clickScreen(x, y, a.length > 3 ? 1 : 0);
        say("mouse " + (a.length > 3 ? "right" : "left") + " click at " + x + "," + y + (handled ? "" : " (not handled)"));
        watch.report("");
    }

    /** Clicks into edit box n, clears it with backspace and types the text (the rest of the line). */
    private void type(String line) {
        String[] parts = line.split("\\s+", 3);
        if (parts.length < 2) throw usage("type");
        drawFrame();
        AbstractWidget widget = widget(parts[1], "type");
        if (!(widget instanceof EditBox box)) throw usage("type", "[" + parts[1] + "] is not an edit box");
        String text = parts.length > 2 ? parts[2] : "";
        Minecraft mc = client();
        Watch watch = new Watch(null);
        mc.clickScreen(box.m_252754_() + box.m_5711_() / 2.0, box.m_252907_() + box.m_93694_() / 2.0, 0);
        mc.pressKey(GLFW.GLFW_KEY_END, 0, 0);
        for (int i = box.m_94155_().length(); i > 0 && mc.f_91080_ != null; i--) mc.pressKey(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        mc.typeChars(text);
        say("[" + parts[1] + "] " + widgetText(box));
        watch.report("");
    }

    /** Characters typed into whatever has the focus on the open screen. */
    private void chars(String line) {
        String[] parts = line.split("\\s+", 2);
        if (parts.length < 2) throw usage("chars");
        Minecraft mc = client();
        if (mc.f_91080_ == null) {
            say("chars: no screen open");
            return;
        }
        drawFrame();
        Watch watch = new Watch(null);
        mc.typeChars(parts[1]);
        GuiEventListener focused = mc.f_91080_ == null ? null : mc.f_91080_.m_7222_();
        say("typed \"" + parts[1] + "\"" + (focused instanceof AbstractWidget w ? " into " + widgetText(w) : ""));
        watch.report("");
    }

    /** A key press: to the open screen, else to the key mappings bound to it (inventory, ...). */
    private void key(String[] a) {
        args(a, "key", 2, 2);
        String name = a[1].toLowerCase(Locale.ROOT);
        int code = InputConstants.keyCodeOf(name);
        if (code == GLFW.GLFW_KEY_UNKNOWN) {
            KeyMapping mapping = KeyMapping.byName(name.startsWith("key.") ? name : "key." + name);
            if (mapping != null) code = mapping.getKey().m_84873_();
        }
        if (code == GLFW.GLFW_KEY_UNKNOWN) throw usage("key", "unknown key " + a[1]);
        drawFrame();
        Watch watch = new Watch(null);
        client().pressKey(code, 0, 0);
        say("key " + name);
        watch.report("");
    }

    /** One frame: HUD overlays, block-entity and entity renderers, the open screen; prints the text drawn. */
    private void frame(String[] a) {
        args(a, "frame", 1, 1);
        Minecraft mc = client();
        GuiGraphics graphics = mc.renderFrame(0.0F);
        say("frame: " + mc.renderedBlockEntities() + " block entit" + (mc.renderedBlockEntities() == 1 ? "y" : "ies")
                + " and " + mc.renderedEntities() + " entit" + (mc.renderedEntities() == 1 ? "y" : "ies") + " rendered"
                + (mc.f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK
                        ? ", outline at " + posText(hit.m_82425_()) + (mc.outlineShown() ? " shown" : " hidden") : "")
                + (mc.f_91080_ == null ? "" : ", screen " + mc.f_91080_.getClass().getSimpleName()));
        for (String text : graphics.lines()) say("  " + text);
    }

    /** The mods list's Config button for the mod: its config screen opens over the current one. */
    private void modconfig(String[] a) {
        args(a, "modconfig", 1, 1);
        Minecraft mc = client();
        Optional<Screen> screen = ConfigScreenHandler.getScreenFor(MOD_ID, mc.f_91080_);
        if (screen.isEmpty()) {
            say(MOD_ID + " has no config screen");
            return;
        }
        mc.m_91152_(screen.get());
        settle();
        describeScreen();
    }

    private void jei(String[] a) {
        args(a, "jei", 1, 1);
        if (!ModList.get().isLoaded("jei")) {
            say("jei is not loaded (start with --mods jei)");
            return;
        }
        for (String text : JeiStandin.describe()) say(text);
    }

    /** Drags an item from JEI's list onto ghost target n of the open screen. */
    private void jeiDrag(String[] a) {
        args(a, "jeidrag", 3, 3);
        if (!ModList.get().isLoaded("jei")) {
            say("jei is not loaded (start with --mods jei)");
            return;
        }
        Item item = item(a[1], "jeidrag");
        int n = integer(a[2], "jeidrag", 0, Integer.MAX_VALUE);
        drawFrame();
        Watch watch = new Watch(null);
        say(JeiStandin.drag(client().f_91080_, new ItemStack(item), n));
        watch.report("");
    }

    /** Leaves the game: the server stops (ServerStoppingEvent, saved data written). */
    private void quit(String[] a) {
        args(a, "quit", 1, 1);
        host.stop();
        stopped = true;
        say("server stopped, world saved in " + gameDir.resolve("saves").resolve("world"));
    }

    // ---- the game's input paths ------------------------------------------------------------------

    /**
     * What in the game reaches the other side before the player's next input: the messages in flight both
     * ways and the server's end-of-tick sync of its levels (block-entity data, entity updates) to the client.
     */
    private void settle() {
        if (stopped) return;
        Packets.deliverAll();
        for (ServerLevel level : host.server().m_129785_()) level.flushToClient();
        Packets.deliverAll();
    }

    /** In the game a frame is drawn between two inputs; screens that lay out while rendering need it before a click. */
    private void drawFrame() {
        if (client().f_91080_ != null) client().renderFrame(0.0F);
    }

    /** One right-click: a click of the use key, handled at once as the client's next tick would (no tick passes). */
    private void clickUse(String what) {
        Minecraft mc = client();
        if (mc.f_91080_ != null) {
            say(what + ": nothing (a screen is open: " + mc.f_91080_.getClass().getSimpleName() + ")");
            return;
        }
        say(what);
        mc.clickUse();
        settle();
    }

    /** Puts the crosshair on that face of the block and turns both players toward it (as mouse look and the move packet do). */
    private void aim(BlockPos pos, Direction face) {
        Minecraft mc = client();
        LocalPlayer player = clientPlayer();
        // The crosshair rests on the block's outline, which for most props is smaller than the cell.
        VoxelShape shape = clientLevel().m_8055_(pos).m_60808_(clientLevel(), pos);
        AABB box = shape.m_83281_() ? new AABB(pos) : shape.m_83215_().m_82338_(pos);
        Vec3 center = box.m_82399_();
        Vec3 at = center.m_82520_(face.m_122429_() * box.m_82362_() / 2, face.m_122430_() * box.m_82376_() / 2,
                face.m_122431_() * box.m_82385_() / 2);
        mc.f_91077_ = new BlockHitResult(at, face, pos, false);
        Vec3 eye = player.m_146892_();
        double reach = player.m_150110_().f_35937_ ? 5.0 : 4.5;
        double distance = Math.sqrt(eye.m_82557_(at));
        if (distance > reach) {
            say(String.format(Locale.ROOT, "note: %s is out of reach in the game (%.2f blocks from the eyes, reach %.1f)",
                    posText(pos), distance, reach));
        }
        double dx = at.f_82479_ - eye.f_82479_;
        double dy = at.f_82480_ - eye.f_82480_;
        double dz = at.f_82481_ - eye.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = horizontal < 1.0E-4 ? player.m_146908_() : (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        player.m_5616_(yaw);
        UUID id = player.m_20148_();
        Packets.toServer("move_player_rot " + yaw + " " + pitch, () -> {
            ServerPlayer sp = Sides.serverPlayer(id);
            if (sp == null) return;
            sp.m_146922_(yaw);
            sp.m_146926_(pitch);
            sp.m_5616_(yaw);
        });
    }

    /** The crosshair rests only on blocks: air at pos is reported and the verb does nothing. */
    private boolean isAir(BlockPos pos, String verb) {
        if (!clientLevel().m_8055_(pos).m_60795_()) return false;
        say(verb + ": " + posText(pos) + " is air (the crosshair passes through air)");
        return true;
    }

    /**
     * The face of the block the player's eyes see: among the faces open to air that face the eyes, the one most
     * square to them (else the one toward the eyes).
     */
    private Direction faceTowardPlayer(BlockPos pos) {
        Vec3 eye = clientPlayer().m_146892_();
        Vec3 center = Vec3.m_82512_(pos);
        Vec3 toEye = eye.m_82546_(center);
        Level level = clientLevel();
        Direction best = null;
        double bestDot = 0.0;
        for (Direction d : Direction.values()) {
            Vec3 faceCenter = center.m_82520_(d.m_122429_() * 0.5, d.m_122430_() * 0.5, d.m_122431_() * 0.5);
            Vec3 normal = new Vec3(d.m_122429_(), d.m_122430_(), d.m_122431_());
            Vec3 toFace = eye.m_82546_(faceCenter);
            if (toFace.m_82526_(normal) <= 0.0 || !level.m_8055_(pos.m_121945_(d)).m_60795_()) continue;
            double dot = toEye.m_82541_().m_82526_(normal);
            if (best == null || dot > bestDot) {
                best = d;
                bestDot = dot;
            }
        }
        return best != null ? best : Direction.m_122378_(toEye.f_82479_, toEye.f_82480_, toEye.f_82481_);
    }

    /** The shift key: the client player sneaks and tells the server (player command). */
    private void setSneaking(boolean sneak) {
        LocalPlayer player = clientPlayer();
        if (player.m_6144_() == sneak) return;
        player.m_20260_(sneak);
        UUID id = player.m_20148_();
        Packets.toServer("player_command " + (sneak ? "press" : "release") + "_shift_key", () -> {
            ServerPlayer sp = Sides.serverPlayer(id);
            if (sp != null) sp.m_20260_(sneak);
        });
        settle();
    }

    /** The server sends the player's inventory (and the open menu) to the client, as its tick would. */
    private static void syncInventory(ServerPlayer player) {
        player.f_36095_.m_38946_();
        if (player.f_36096_ != player.f_36095_) player.f_36096_.m_38946_();
    }

    // ---- what changed ---------------------------------------------------------------------------------

    /** Remembers the screen, the server's menu and the blocks around a position, and prints what changed. */
    private final class Watch {
        private final BlockPos center;
        private Screen screen;
        private AbstractContainerMenu menu;
        private final Map<BlockPos, BlockState> blocks = new HashMap<>();

        Watch(BlockPos center) {
            this.center = center;
            snapshot();
        }

        private void snapshot() {
            screen = client().f_91080_;
            menu = serverPlayer().f_36096_;
            blocks.clear();
            if (center == null) return;
            ServerLevel level = serverLevel();
            for (BlockPos p : box()) blocks.put(p, level.m_8055_(p));
        }

        private List<BlockPos> box() {
            List<BlockPos> out = new ArrayList<>();
            for (int y = -WATCH_DOWN; y <= WATCH_UP; y++)
                for (int x = -WATCH_XZ; x <= WATCH_XZ; x++)
                    for (int z = -WATCH_XZ; z <= WATCH_XZ; z++)
                        out.add(center.m_7918_(x, y, z));
            return out;
        }

        /** Delivers what is pending (as after each verb), then prints what changed; false when nothing did. */
        boolean report(String prefix) {
            settle();
            return changes(prefix);
        }

        /** Prints the changes (each line with the prefix) and remembers the new state; messages in flight stay in flight. */
        boolean changes(String prefix) {
            Minecraft mc = client();
            ServerPlayer player = serverPlayer();
            int said = 0;
            if (center != null) {
                ServerLevel level = serverLevel();
                int changes = 0;
                List<BlockPos> box = box();
                box.sort((p, q) -> p.m_123342_() != q.m_123342_() ? Integer.compare(p.m_123342_(), q.m_123342_())
                        : p.m_123341_() != q.m_123341_() ? Integer.compare(p.m_123341_(), q.m_123341_())
                        : Integer.compare(p.m_123343_(), q.m_123343_()));
                for (BlockPos p : box) {
                    BlockState now = level.m_8055_(p);
                    BlockState was = blocks.get(p);
                    if (was == now) continue;
                    if (++changes <= MAX_CHANGES) say(prefix + "block " + posText(p) + ": " + stateText(was) + " -> " + stateText(now));
                }
                if (changes > MAX_CHANGES) say(prefix + "... " + (changes - MAX_CHANGES) + " more block change(s)");
                said += changes;
            }
            if (player.f_36096_ != menu) {
                say(prefix + (player.f_36096_ == player.f_36095_ ? "menu closed" : "menu opened: " + menuText(player.f_36096_)));
                said++;
            }
            if (mc.f_91080_ != screen) {
                say(prefix + (mc.f_91080_ == null ? "screen closed" : "screen opened: " + screenTitle(mc.f_91080_)));
                said++;
            }
            snapshot();
            return said > 0;
        }
    }

    // ---- screens -----------------------------------------------------------------------------------------

    /** The open screen: its widgets by index, then the text one render of it draws (with the screen render events). */
    private void describeScreen() {
        Minecraft mc = client();
        Screen screen = mc.f_91080_;
        if (screen == null) {
            say("no screen open");
            return;
        }
        say("screen " + screenTitle(screen) + (screen instanceof AbstractContainerScreen<?> c
                ? " at " + c.getGuiLeft() + "," + c.getGuiTop() + " " + c.getXSize() + "x" + c.getYSize() : ""));
        List<? extends GuiEventListener> children = screen.m_6702_();
        for (int i = 0; i < children.size(); i++) {
            GuiEventListener child = children.get(i);
            say("  [" + i + "] " + (child instanceof AbstractWidget w ? widgetText(w) : child.getClass().getSimpleName()));
        }
        GuiGraphics graphics = new GuiGraphics(mc);
        int x = mc.mouseX(), y = mc.mouseY();
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics, x, y, 0.0F))) {
            screen.m_88315_(graphics, x, y, 0.0F);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, x, y, 0.0F));
        }
        say("  text:");
        for (String text : graphics.lines()) say("    " + text);
    }

    private AbstractWidget widget(String index, String verb) {
        Screen screen = client().f_91080_;
        if (screen == null) throw usage(verb, "no screen open");
        List<? extends GuiEventListener> children = screen.m_6702_();
        int n = integer(index, verb, 0, Math.max(0, children.size() - 1));
        if (n >= children.size()) throw usage(verb, "the screen has no widgets");
        if (!(children.get(n) instanceof AbstractWidget widget)) throw usage(verb, "[" + n + "] is not a widget");
        return widget;
    }

    private static String widgetText(AbstractWidget w) {
        StringBuilder sb = new StringBuilder(w.getClass().getSimpleName().isEmpty() ? w.getClass().getSuperclass().getSimpleName()
                : w.getClass().getSimpleName());
        sb.append(" \"").append(w.m_6035_().getString()).append('"');
        sb.append(" at ").append(w.m_252754_()).append(',').append(w.m_252907_()).append(' ').append(w.m_5711_()).append('x').append(w.m_93694_());
        if (w instanceof EditBox box) sb.append(" = \"").append(box.m_94155_()).append('"');
        if (!w.f_93623_) sb.append(" (inactive)");
        if (!w.f_93624_) sb.append(" (hidden)");
        if (w.m_93696_()) sb.append(" (focused)");
        return sb.toString();
    }

    private static String screenTitle(Screen screen) {
        return screen.getClass().getSimpleName() + " \"" + screen.m_96636_().getString() + "\"";
    }

    // ---- text of game things -----------------------------------------------------------------------------

    private static String stateText(BlockState state) {
        if (state == null) return "none";
        String text = state.toString();
        int bracket = text.indexOf('[');
        return BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()) + (bracket >= 0 ? text.substring(bracket) : "");
    }

    private static String stackText(ItemStack stack) {
        if (stack.m_41619_()) return "empty";
        return stack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    }

    private static String tagText(ItemStack stack) {
        return stack.m_41619_() || stack.m_41783_() == null ? "" : " " + stack.m_41783_();
    }

    private static String posText(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    private static String slotName(int slot) {
        if (slot < 9) return " (hotbar)";
        if (slot < 36) return "";
        if (slot < 40) return " (armor)";
        return " (offhand)";
    }

    private static String menuText(AbstractContainerMenu menu) {
        MenuType<?> type = null;
        try {
            type = menu.m_6772_();
        } catch (UnsupportedOperationException e) {
            // the inventory menu has no type
        }
        return "#" + menu.f_38840_ + " " + (type == null ? "inventory" : String.valueOf(BuiltInRegistries.f_256818_.m_7981_(type)))
                + " (" + menu.getClass().getSimpleName() + ")";
    }

    private static String entityText(Entity e) {
        StringBuilder sb = new StringBuilder(String.format(Locale.ROOT, "#%d %s at %.2f %.2f %.2f", e.m_19879_(),
                BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()), e.m_20185_(), e.m_20186_(), e.m_20189_()));
        if (e instanceof Player p) sb.append(" player ").append(p.getScoreboardName());
        if (e instanceof ItemEntity item) sb.append(" item ").append(stackText(item.m_32055_()));
        if (e instanceof LivingEntity living) {
            sb.append(String.format(Locale.ROOT, " health %.1f/%.1f", living.m_21223_(), living.m_21233_()));
            if (living.m_21224_()) sb.append(" dead");
        }
        if (e.m_213877_()) sb.append(" removed");
        return sb.toString();
    }

    private static List<ItemStack> inventoryCopy(Inventory inv) {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < inv.m_6643_(); i++) out.add(inv.m_8020_(i).m_41777_());
        return out;
    }

    // ---- arguments -----------------------------------------------------------------------------------------

    private static void args(String[] a, String verb, int min, int max) {
        if (a.length < min || a.length > max) throw usage(verb);
    }

    private static int integer(String text, String verb, int min, int max) {
        try {
            int n = Integer.parseInt(text);
            if (n < min || n > max) throw usage(verb, text + " is out of range " + min + ".." + max);
            return n;
        } catch (NumberFormatException e) {
            throw usage(verb, "not a number: " + text);
        }
    }

    private static BlockPos pos(String[] a, int from, String verb) {
        return new BlockPos(integer(a[from], verb, -30_000_000, 30_000_000), integer(a[from + 1], verb, -64, 319),
                integer(a[from + 2], verb, -30_000_000, 30_000_000));
    }

    private static boolean sneak(String[] a, int at, String verb) {
        if (a.length <= at) return false;
        if (a[at].equalsIgnoreCase("sneak")) return true;
        throw usage(verb);
    }

    private static Item item(String text, String verb) {
        ResourceLocation id = ResourceLocation.m_135820_(text);
        if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) throw usage(verb, "unknown item " + text);
        return BuiltInRegistries.f_257033_.m_7745_(id);
    }

    // ---- the game ------------------------------------------------------------------------------------------

    private Minecraft client() {
        return host.client();
    }

    private LocalPlayer clientPlayer() {
        return host.clientPlayer();
    }

    private ServerPlayer serverPlayer() {
        return host.serverPlayer();
    }

    private ServerLevel serverLevel() {
        return (ServerLevel) host.serverPlayer().m_9236_();
    }

    private Level clientLevel() {
        return host.client().f_91073_;
    }

    private static void say(String text) {
        System.out.println(text);
    }
}
