// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.eventbus.api.Cancelable;

/** Fired on MinecraftForge.EVENT_BUS when a living entity dies (both sides as the game does; the server for kills). */
@Cancelable
public class LivingDeathEvent extends LivingEvent {
    private final DamageSource source;

    public LivingDeathEvent(net.minecraft.world.entity.LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() {
        return source;
    }
}
