// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Volume, pitch and the five sounds of a block material (block.<name>.break/step/place/hit/fall). */
public class SoundType {
    public static final SoundType f_56736_ = of("wood");
    public static final SoundType f_56740_ = of("grass");
    public static final SoundType f_56742_ = of("stone");
    /**
     * Pitch is 1.0 here; vanilla's metal sound type uses pitch 1.5.
     */
    public static final SoundType f_56743_ = of("metal");
    public static final SoundType f_56745_ = of("wool");

    public final float f_56727_;
    public final float f_56728_;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.f_56727_ = volume;
        this.f_56728_ = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    /**
     * Each event is built here from block.<name>.<kind>, so these are new objects, not the
     * instances vanilla's SoundEvents holds.
     */
    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, event(name, "break"), event(name, "step"), event(name, "place"),
                event(name, "hit"), event(name, "fall"));
    }

    private static SoundEvent event(String name, String kind) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + "." + kind));
    }

    public float m_56773_() {
        return f_56727_;
    }

    public float m_56774_() {
        return f_56728_;
    }

    public SoundEvent m_56777_() {
        return placeSound;
    }

    public SoundEvent m_56778_() {
        return hitSound;
    }

}
