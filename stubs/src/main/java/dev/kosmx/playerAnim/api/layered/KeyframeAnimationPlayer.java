// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

/** Plays a KeyframeAnimation tick by tick. */
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int tick;
    private FirstPersonMode firstPersonMode = FirstPersonMode.NONE;
    private FirstPersonConfiguration firstPersonConfiguration = new FirstPersonConfiguration(true, true, true, true);

    public KeyframeAnimationPlayer(KeyframeAnimation animation) {
        this.data = animation;
        this.tick = animation.beginTick;
    }

    public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode firstPersonMode) {
        this.firstPersonMode = firstPersonMode;
        return this;
    }

    public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration firstPersonConfiguration) {
        this.firstPersonConfiguration = firstPersonConfiguration;
        return this;
    }

    @Override
    public boolean isActive() {
        return data.isInfinite || tick < data.stopTick;
    }

    @Override
    public void tick() {
        if (!isActive()) return;
        // Only a counter advances here; playerAnimator's player also interpolates the keyframes to
        // pose the player's body parts, which this stub has no data for.
        tick++;
        if (data.isInfinite && tick > data.endTick) tick = data.returnToTick;
    }

    @Override
    public String toString() {
        return data.name + " tick " + tick + "/" + data.endTick + (isActive() ? "" : " (ended)")
                + " firstPerson=" + firstPersonMode + " " + firstPersonConfiguration;
    }
}
