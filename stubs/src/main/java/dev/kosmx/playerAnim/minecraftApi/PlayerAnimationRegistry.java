// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import net.minecraft.resources.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/** Animations by id, read from assets/<namespace>/player_animation/<path>.json on the classpath. */
public final class PlayerAnimationRegistry {
    private static final Logger LOGGER = LogManager.getLogger("playerAnimator");
    private static final Map<ResourceLocation, Optional<KeyframeAnimation>> ANIMATIONS = new HashMap<>();

    private PlayerAnimationRegistry() {
    }

    @Nullable
    public static synchronized KeyframeAnimation getAnimation(ResourceLocation id) {
        // playerAnimator loads these from the game's resources at each resource reload; this stub
        // reads the classpath once per id and caches the result, misses included.
        return ANIMATIONS.computeIfAbsent(id, PlayerAnimationRegistry::load).orElse(null);
    }

    private static Optional<KeyframeAnimation> load(ResourceLocation id) {
        String path = "assets/" + id.m_135827_() + "/player_animation/" + id.m_135815_() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = PlayerAnimationRegistry.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject emote = root.has("emote") ? root.getAsJsonObject("emote") : new JsonObject();
            // Named by its id, which is how the host prints it.
            String name = id.toString();
            // Only the emote's tick fields are read; playerAnimator also parses the keyframes that
            // pose each body part.
            int begin = integer(emote, "beginTick", 0);
            int end = integer(emote, "endTick", begin);
            int stop = integer(emote, "stopTick", end);
            boolean loop = emote.has("isLoop") && Boolean.parseBoolean(emote.get("isLoop").getAsString());
            int ret = integer(emote, "returnTick", begin);
            return Optional.of(new KeyframeAnimation(name, begin, end, stop, loop, ret));
        } catch (Exception e) {
            LOGGER.error("Bad player animation {}", path, e);
            return Optional.empty();
        }
    }

    private static int integer(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null ? fallback : e.getAsInt();
    }
}
