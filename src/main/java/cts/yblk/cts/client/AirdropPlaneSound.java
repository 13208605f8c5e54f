/*
 * Tickable sound that follows one plane's position on every tick and derives f_119573_ from the
 * plane's fade. A static concurrent set of entity ids, shared with the renderer through isPlaying
 * and mark, records which planes already have a sound. When the plane is removed, the tick drops
 * its id and ends the instance.
 */
package cts.yblk.cts.client;

import cts.yblk.cts.entity.AirdropPlaneEntity;
import cts.yblk.cts.registry.ModSounds;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class AirdropPlaneSound extends AbstractTickableSoundInstance {
    // Entity ids of planes whose sound has already been started
    private static final Set<Integer> STARTED = ConcurrentHashMap.newKeySet();

    private final AirdropPlaneEntity plane;

    public static boolean isPlaying(AirdropPlaneEntity plane) {
        return STARTED.contains(plane.m_19879_());
    }

    public static void mark(AirdropPlaneEntity plane) {
        STARTED.add(plane.m_19879_());
    }

    public AirdropPlaneSound(AirdropPlaneEntity plane) {
        super(ModSounds.AIRDROP.get(), SoundSource.NEUTRAL, SoundInstance.m_235150_());
        this.plane = plane;
        this.f_119578_ = false;
        this.f_119579_ = 0;
        // The starting coordinates are copied from the plane so the first play begins at its spot;
        // f_119573_ starts at 0.02 until the first tick sets it.
        this.f_119573_ = 0.02F;
        this.f_119574_ = 1.0F;
        this.f_119575_ = plane.m_20185_();
        this.f_119576_ = plane.m_20186_();
        this.f_119577_ = plane.m_20189_();
        this.f_119582_ = false;
    }

    @Override
    public void m_7788_() {
        // Dropping the id lets a later entity with the same id start its own sound; m_119609_ is
        // called and the tick returns without updating.
        if (plane.m_213877_()) {
            STARTED.remove(plane.m_19879_());
            this.m_119609_();
            return;
        }
        this.f_119575_ = plane.m_20185_();
        this.f_119576_ = plane.m_20186_();
        this.f_119577_ = plane.m_20189_();
        float fade = plane.fade();
        // This runs from 0.05 at fade 0 to 0.95 at fade 1; for example, fade 0.5 gives 0.5.
        this.f_119573_ = 0.05F + 0.90F * fade;
    }
}
