// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.api.layered;

/** Something that plays on a player, ticked each client tick. */
public interface IAnimation {
    boolean isActive();

    void tick();
}
