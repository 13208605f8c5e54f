// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client.animation;

import org.joml.Vector3f;

import net.minecraft.client.model.geom.ModelPart;

/** The keyframes of one property (position, rotation or scale) of one bone. */
public record AnimationChannel(AnimationChannel.Target f_232211_, Keyframe... f_232212_) {
    public AnimationChannel.Target target() { return f_232211_; }

    public Keyframe[] keyframes() { return f_232212_; }

    public interface Target {
        /** apply */
        void m_232247_(ModelPart part, Vector3f value);
    }

    /**
     * Only the rotation target is defined in this stub, while Minecraft's Targets also holds
     * position and scale targets.
     */
    public static class Targets {
        /** ROTATION */
        public static final Target f_232251_ = ModelPart::m_253123_;
    }

    public interface Interpolation {
        /** apply: writes the value between keyframes[current] and keyframes[target] at alpha into dest. */
        Vector3f m_232222_(Vector3f dest, float alpha, Keyframe[] keyframes, int current, int target, float scale);
    }

    public static class Interpolations {
        /** LINEAR */
        public static final Interpolation f_232229_ = (dest, alpha, keyframes, current, target, scale) -> {
            Vector3f from = keyframes[current].f_232284_();
            Vector3f to = keyframes[target].f_232284_();
            return from.lerp(to, alpha, dest).mul(scale);
        };
        /** CATMULLROM */
        public static final Interpolation f_232230_ = (dest, alpha, keyframes, current, target, scale) -> {
            Vector3f p0 = keyframes[Math.max(0, current - 1)].f_232284_();
            Vector3f p1 = keyframes[current].f_232284_();
            Vector3f p2 = keyframes[target].f_232284_();
            Vector3f p3 = keyframes[Math.min(keyframes.length - 1, target + 1)].f_232284_();
            dest.set(catmull(alpha, p0.x(), p1.x(), p2.x(), p3.x()) * scale,
                    catmull(alpha, p0.y(), p1.y(), p2.y(), p3.y()) * scale,
                    catmull(alpha, p0.z(), p1.z(), p2.z(), p3.z()) * scale);
            return dest;
        };

        private static float catmull(float t, float p0, float p1, float p2, float p3) {
            return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t * t
                    + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t * t * t);
        }
    }
}
