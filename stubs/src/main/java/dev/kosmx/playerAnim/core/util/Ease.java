// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.core.util;

/** Easing curves over 0..1. */
public enum Ease {
    INOUTSINE;

    public float invoke(float t) {
        return (float) (-(Math.cos(Math.PI * t) - 1) / 2);
    }
}
