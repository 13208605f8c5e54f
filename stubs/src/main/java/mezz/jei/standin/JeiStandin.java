// Stand-in for JEI: written from the mod's calls, not the real code.
package mezz.jei.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Host side of the JEI stand-in: finds the @JeiPlugin classes, calls their register methods and keeps
 * what they register (categories, recipes, info pages, ghost ingredient handlers).
 */
public final class JeiStandin {
    private static final Logger LOGGER = LogManager.getLogger("JEI");
    private static final String PLUGIN_DESCRIPTOR = "Lmezz/jei/api/JeiPlugin;";

    private static final List<IModPlugin> PLUGINS = new ArrayList<>();
    private static final List<IRecipeCategory<?>> CATEGORIES = new ArrayList<>();
    private static final Map<RecipeType<?>, List<Object>> RECIPES = new LinkedHashMap<>();
    private static final List<Info> INFO = new ArrayList<>();
    private static final List<GhostHandler<?>> GHOST_HANDLERS = new ArrayList<>();
    private static boolean started;

    public record Info(ItemStack stack, List<Component> lines) {
    }

    private record GhostHandler<T extends Screen>(Class<T> screenClass, IGhostIngredientHandler<T> handler) {
    }

    private JeiStandin() {
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    /** Finds the plugins on the classpath and (re)runs their registration, as JEI does when a world is joined. */
    public static synchronized void start() {
        if (PLUGINS.isEmpty()) {
            start(findPluginClasses());
        } else {
            register();
        }
    }

    /** Same with the plugin class names given by the host. */
    public static synchronized void start(Collection<String> pluginClassNames) {
        PLUGINS.clear();
        ClassLoader loader = loader();
        for (String name : pluginClassNames) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (!c.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(c)) continue;
                PLUGINS.add((IModPlugin) c.getDeclaredConstructor().newInstance());
            } catch (Throwable t) {
                LOGGER.error("Could not load JEI plugin {}", name, t);
            }
        }
        register();
    }

    private static void register() {
        CATEGORIES.clear();
        RECIPES.clear();
        INFO.clear();
        GHOST_HANDLERS.clear();
        for (IModPlugin plugin : PLUGINS) {
            try {
                plugin.registerCategories(CATEGORY_REGISTRATION);
                plugin.registerRecipes(RECIPE_REGISTRATION);
                plugin.registerGuiHandlers(GUI_HANDLER_REGISTRATION);
            } catch (Throwable t) {
                LOGGER.error("JEI plugin {} failed", plugin.getPluginUid(), t);
            }
        }
        started = true;
        LOGGER.info("JEI plugins {}: {} categories, {} recipes, {} info pages, {} ghost handlers",
                PLUGINS.stream().map(IModPlugin::getPluginUid).toList(), CATEGORIES.size(),
                RECIPES.values().stream().mapToInt(List::size).sum(), INFO.size(), GHOST_HANDLERS.size());
    }

    public static synchronized List<IRecipeCategory<?>> categories() {
        return new ArrayList<>(CATEGORIES);
    }

    public static synchronized List<Object> recipes(RecipeType<?> type) {
        return new ArrayList<>(RECIPES.getOrDefault(type, List.of()));
    }

    public static synchronized List<Info> info() {
        return new ArrayList<>(INFO);
    }

    // ---- listing (the console's `jei` verb) ----

    /** A recipe laid out by its category: the slots it added. */
    public record Layout(List<Slot> slots) implements IRecipeSlotsView {
        @Override
        public List<IRecipeSlotView> getSlotViews() {
            return new ArrayList<>(slots);
        }
    }

    /** One slot of a laid-out recipe. */
    public static final class Slot implements IRecipeSlotView, IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        private final List<ItemStack> stacks = new ArrayList<>();
        private final List<IRecipeSlotTooltipCallback> tooltipCallbacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            return this;
        }

        @Override
        public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback tooltipCallback) {
            tooltipCallbacks.add(tooltipCallback);
            return this;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }

        @Override
        public Optional<ItemStack> getDisplayedItemStack() {
            return stacks.stream().findFirst();
        }

        /** The tooltip lines the callbacks add (after the item's name). */
        public List<Component> tooltip() {
            List<Component> lines = new ArrayList<>();
            // Each callback here gets a list that starts empty. In JEI, the list handed to
            // onTooltip already holds the ingredient's own tooltip lines, so a callback that reads
            // or inserts by index sees different contents here.
            for (IRecipeSlotTooltipCallback callback : tooltipCallbacks) callback.onTooltip(this, lines);
            return lines;
        }
    }

    /** Lays a recipe out with its category. */
    public static <T> Layout layout(IRecipeCategory<T> category, Object recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        };
        category.setRecipe(builder, category.getRecipeType().getRecipeClass().cast(recipe), NO_FOCUS);
        return new Layout(slots);
    }

    /** Draws a laid-out recipe the way the recipe screen does: background, then the category's draw. */
    public static <T> void draw(IRecipeCategory<T> category, Object recipe, Layout layout, GuiGraphics graphics) {
        // Only the background and the category's own draw run. Unlike JEI's recipe screen, the
        // slots' ingredients are not rendered, so text or items that JEI draws for slots never
        // reach the GuiGraphics here.
        category.getBackground().draw(graphics, 0, 0);
        category.draw(category.getRecipeType().getRecipeClass().cast(recipe), layout, graphics, 0, 0);
    }

    /** Text lines for the `jei` verb: each category with its recipes' slots, then the info pages. */
    public static synchronized List<String> describe() {
        List<String> out = new ArrayList<>();
        if (!started) {
            out.add("JEI not started");
            return out;
        }
        for (IRecipeCategory<?> category : CATEGORIES) {
            List<Object> recipes = RECIPES.getOrDefault(category.getRecipeType(), List.of());
            out.add("category " + category.getRecipeType().getUid() + " \"" + category.getTitle().getString() + "\" "
                    + category.getBackground().getWidth() + "x" + category.getBackground().getHeight()
                    + ", " + recipes.size() + " recipe(s)");
            for (int i = 0; i < recipes.size(); i++) {
                Layout layout = layout(category, recipes.get(i));
                out.add("  recipe " + i + ": " + layout.slots().size() + " slot(s)");
                for (Slot slot : layout.slots()) {
                    StringBuilder line = new StringBuilder("    " + slot.role + " " + slot.x + "," + slot.y + " ");
                    slot.getDisplayedItemStack().ifPresent(s -> line.append(stackText(s)));
                    for (Component tip : slot.tooltip()) line.append(" | ").append(tip.getString());
                    out.add(line.toString());
                }
                GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_());
                draw(category, recipes.get(i), layout, graphics);
                for (String text : graphics.lines()) out.add("    text: " + text);
            }
        }
        for (Info info : INFO) {
            out.add("info " + stackText(info.stack()) + ":");
            for (Component line : info.lines()) out.add("  " + line.getString());
        }
        out.add("ghost handlers: " + GHOST_HANDLERS.stream().map(h -> h.screenClass().getSimpleName()).toList());
        return out;
    }

    public static String stackText(ItemStack stack) {
        return stack.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    }

    // ---- ghost drag (the console's `jeidrag` verb) ----

    /** The ghost targets the handlers registered for this screen offer for the stack. */
    public static synchronized List<IGhostIngredientHandler.Target<ItemStack>> targets(Screen screen, ItemStack stack) {
        List<IGhostIngredientHandler.Target<ItemStack>> targets = new ArrayList<>();
        for (GhostHandler<?> h : GHOST_HANDLERS) {
            targets.addAll(targetsOf(h, screen, stack));
        }
        return targets;
    }

    private static <T extends Screen> List<IGhostIngredientHandler.Target<ItemStack>> targetsOf(GhostHandler<T> h, Screen screen, ItemStack stack) {
        if (!h.screenClass().isInstance(screen)) return List.of();
        return h.handler().getTargetsTyped(h.screenClass().cast(screen), new Typed<>(VanillaTypes.ITEM_STACK, stack), true);
    }

    /** Drags the stack out of JEI onto target n of the screen and drops it there; returns what happened. */
    public static synchronized String drag(Screen screen, ItemStack stack, int n) {
        if (screen == null) return "no screen open";
        List<IGhostIngredientHandler.Target<ItemStack>> targets = targets(screen, stack);
        String result;
        if (n < 0 || n >= targets.size()) {
            result = "no ghost target " + n + " on " + screen.getClass().getSimpleName() + " (" + targets.size() + " target(s))";
        } else {
            IGhostIngredientHandler.Target<ItemStack> target = targets.get(n);
            Rect2i area = target.getArea();
            target.accept(stack.m_41777_());
            result = "dropped " + stackText(stack) + " on target " + n + " at " + area.m_110085_() + "," + area.m_110086_();
        }
        for (GhostHandler<?> h : GHOST_HANDLERS) {
            if (h.screenClass().isInstance(screen)) h.handler().onComplete();
        }
        return result;
    }

    // ---- registrations ----

    private static final IFocusGroup NO_FOCUS = () -> true;

    private static final IGuiHelper GUI_HELPER = new IGuiHelper() {
        @Override
        public IDrawable createBlankDrawable(int width, int height) {
            return drawable(width, height, null);
        }

        @Override
        public IDrawable createDrawableItemStack(ItemStack ingredient) {
            return drawable(16, 16, ingredient);
        }
    };

    private static IDrawable drawable(int width, int height, ItemStack stack) {
        return new IDrawable() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
                if (stack != null) guiGraphics.m_280480_(stack, xOffset, yOffset);
            }
        };
    }

    private static final IJeiHelpers JEI_HELPERS = () -> GUI_HELPER;

    private static final IRecipeCategoryRegistration CATEGORY_REGISTRATION = new IRecipeCategoryRegistration() {
        @Override
        public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
            CATEGORIES.addAll(Arrays.asList(recipeCategories));
        }

        @Override
        public IJeiHelpers getJeiHelpers() {
            return JEI_HELPERS;
        }
    };

    private static final IRecipeRegistration RECIPE_REGISTRATION = new IRecipeRegistration() {
        @Override
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
            RECIPES.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(recipes);
        }

        @Override
        public void addItemStackInfo(ItemStack ingredient, Component... descriptionComponents) {
            INFO.add(new Info(ingredient, List.of(descriptionComponents)));
        }
    };

    private static final IGuiHandlerRegistration GUI_HANDLER_REGISTRATION = new IGuiHandlerRegistration() {
        @Override
        public <T extends Screen> void addGhostIngredientHandler(Class<T> guiClass, IGhostIngredientHandler<T> handler) {
            GHOST_HANDLERS.add(new GhostHandler<>(guiClass, handler));
        }
    };

    private record Typed<T>(IIngredientType<T> type, T ingredient) implements ITypedIngredient<T> {
        @Override
        public IIngredientType<T> getType() {
            return type;
        }

        @Override
        public T getIngredient() {
            return ingredient;
        }
    }

    // ---- finding @JeiPlugin classes ----

    private static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : JeiStandin.class.getClassLoader();
    }

    /** Class names on the class path whose class file names the @JeiPlugin annotation. */
    static List<String> findPluginClasses() {
        // Plugins are found by searching the raw bytes of every class file on java.class.path for
        // the annotation's descriptor. JEI on Forge instead takes the @JeiPlugin classes from the
        // mod loader's annotation scan data, so the results can differ, for example for classes
        // outside java.class.path.
        byte[] needle = PLUGIN_DESCRIPTOR.getBytes(StandardCharsets.UTF_8);
        List<String> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path path = Path.of(entry);
            try {
                if (Files.isDirectory(path)) {
                    try (Stream<Path> files = Files.walk(path)) {
                        for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                            if (contains(Files.readAllBytes(file), needle)) {
                                String rel = path.relativize(file).toString().replace(File.separatorChar, '/');
                                found.add(className(rel));
                            }
                        }
                    }
                } else if (entry.endsWith(".jar") && Files.isRegularFile(path)) {
                    try (JarFile jar = new JarFile(path.toFile())) {
                        for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
                            if (!e.getName().endsWith(".class") || e.getName().startsWith("META-INF/")) continue;
                            try (InputStream in = jar.getInputStream(e)) {
                                if (contains(in.readAllBytes(), needle)) found.add(className(e.getName()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                LOGGER.warn("Could not scan {} for JEI plugins", entry, e);
            }
        }
        return found;
    }

    private static String className(String classFile) {
        return classFile.substring(0, classFile.length() - ".class".length()).replace('/', '.');
    }

    private static boolean contains(byte[] data, byte[] needle) {
        outer:
        for (int i = 0, last = data.length - needle.length; i <= last; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
