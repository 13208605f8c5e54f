// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

import org.jetbrains.annotations.Nullable;

/** A cross-fade of `length` ticks from the animation that was playing to the one that replaces it. */
public abstract class AbstractFadeModifier {
    protected final int length;
    private int tick;
    @Nullable
    private IAnimation from;

    protected AbstractFadeModifier(int length) {
        this.length = length;
    }

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        return new AbstractFadeModifier(length) {
            @Override
            protected float getAlpha(float progress) {
                return ease.invoke(progress);
            }
        };
    }

    /** Weight of the new animation at this point of the fade (0 = old only, 1 = new only). */
    protected abstract float getAlpha(float progress);

    /** Starts the fade away from the given (possibly null) animation. */
    public void begin(@Nullable IAnimation from) {
        this.from = from;
        this.tick = 0;
    }

    public void tick() {
        if (tick < length) tick++;
    }

    public boolean isFinished() {
        return tick >= length;
    }

    @Override
    public String toString() {
        return "fade " + tick + "/" + length;
    }
}
