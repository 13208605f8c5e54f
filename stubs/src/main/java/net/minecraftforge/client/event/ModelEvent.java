// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    /** Models to load although no block state names them (drawn by renderers). */
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
        public void register(ResourceLocation model) {
            ForgeHooksClient.ADDITIONAL_MODELS.add(model);
        }
    }
}
