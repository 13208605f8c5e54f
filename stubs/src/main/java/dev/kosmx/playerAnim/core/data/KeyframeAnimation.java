// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.core.data;

/** An animation read from a player_animation JSON file: its length and looping. */
public final class KeyframeAnimation {
    public final String name;
    public final int beginTick;
    public final int endTick;
    public final int stopTick;
    public final boolean isInfinite;
    public final int returnToTick;

    public KeyframeAnimation(String name, int beginTick, int endTick, int stopTick, boolean isInfinite, int returnToTick) {
        this.name = name;
        this.beginTick = beginTick;
        this.endTick = endTick;
        this.stopTick = stopTick;
        this.isInfinite = isInfinite;
        this.returnToTick = returnToTick;
    }

    @Override
    public String toString() {
        return name + " (" + endTick + " ticks" + (isInfinite ? ", loops" : "") + ")";
    }
}
