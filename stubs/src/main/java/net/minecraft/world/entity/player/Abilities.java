// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.entity.player;

/** What the game mode lets a player do; instabuild is creative. */
public class Abilities {
    public boolean f_35934_;
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean f_35937_;
    public boolean f_35938_ = true;

    /** Host: copies another player's abilities (server -> client mirror). */
    public void copyFrom(Abilities other) {
        f_35934_ = other.f_35934_;
        f_35935_ = other.f_35935_;
        f_35936_ = other.f_35936_;
        f_35937_ = other.f_35937_;
        f_35938_ = other.f_35938_;
    }
}
