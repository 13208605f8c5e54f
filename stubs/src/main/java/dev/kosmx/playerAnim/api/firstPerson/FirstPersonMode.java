// Stand-in for playerAnimator: written from the mod's calls, not the real code.
package dev.kosmx.playerAnim.api.firstPerson;

/** How an animation shows in first person. */
public enum FirstPersonMode {
    /** Not set: the animation does not decide. */
    NONE,
    /** Drawn with the third-person model in first person. */
    THIRD_PERSON_MODEL,
    /** Not shown in first person. */
    DISABLED
}
