// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

import net.minecraft.client.model.HierarchicalModel;

/** Applies an animation definition to a model's parts at a time. */
public class KeyframeAnimations {
    /** animate: accumulatedTime in milliseconds. */
    public static void m_232319_(HierarchicalModel<?> model, AnimationDefinition definition, long accumulatedTime,
            float scale, Vector3f cache) {
        float seconds = elapsedSeconds(definition, accumulatedTime);
        for (Map.Entry<String, List<AnimationChannel>> entry : definition.f_232257_().entrySet()) {
            List<AnimationChannel> channels = entry.getValue();
            model.m_233393_(entry.getKey()).ifPresent(part -> channels.forEach(channel -> {
                Keyframe[] keyframes = channel.keyframes();
                int current = 0;
                for (int i = 0; i < keyframes.length; i++) {
                    if (keyframes[i].f_232283_() <= seconds) current = i;
                }
                int target = Math.min(keyframes.length - 1, current + 1);
                Keyframe from = keyframes[current];
                Keyframe to = keyframes[target];
                float span = to.f_232283_() - from.f_232283_();
                float alpha = target != current && span > 0.0F
                        ? Math.max(0.0F, Math.min(1.0F, (seconds - from.f_232283_()) / span)) : 0.0F;
                to.f_232285_().m_232222_(cache, alpha, keyframes, current, target, scale);
                channel.target().m_232247_(part, cache);
            }));
        }
    }

    private static float elapsedSeconds(AnimationDefinition definition, long accumulatedTime) {
        float seconds = (float) accumulatedTime / 1000.0F;
        // A looping definition of zero length keeps the raw seconds in this stub, whereas
        // Minecraft takes the remainder by the length, which gives NaN.
        return definition.f_232256_() && definition.f_232255_() > 0.0F ? seconds % definition.f_232255_() : seconds;
    }

    /** degreeVec */
    public static Vector3f m_253186_(float x, float y, float z) {
        float toRad = (float) Math.PI / 180.0F;
        return new Vector3f(x * toRad, y * toRad, z * toRad);
    }

}
