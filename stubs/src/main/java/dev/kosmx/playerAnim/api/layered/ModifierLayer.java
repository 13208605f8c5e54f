// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

import org.jetbrains.annotations.Nullable;

/** A layer holding one animation at a time, switched directly or with a fade. */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    @Nullable
    private T animation;
    @Nullable
    private AbstractFadeModifier fade;

    public ModifierLayer() {
        this(null);
    }

    public ModifierLayer(@Nullable T animation) {
        this.animation = animation;
    }

    @Nullable
    public T getAnimation() {
        return animation;
    }

    /** The new animation (null = none) takes over at once; the fade blends out of the old one over its length. */
    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, @Nullable T newAnimation) {
        fadeModifier.begin(animation != null && animation.isActive() ? animation : null);
        this.fade = fadeModifier;
        this.animation = newAnimation;
    }

    @Override
    public boolean isActive() {
        return (animation != null && animation.isActive()) || fade != null;
    }

    @Override
    public void tick() {
        if (fade != null) {
            fade.tick();
            if (fade.isFinished()) fade = null;
        }
        if (animation != null) animation.tick();
    }

    @Override
    public String toString() {
        return (animation == null ? "none" : animation.toString()) + (fade == null ? "" : " (" + fade + ")");
    }
}
