/*
 * Registers the sound events in the "cts" namespace, one per sound key. Most entries go through
 * the private register helper, which builds the event from its name alone. AIRDROP is built
 * directly and passes a range value with its location. All handles are lazy and resolve when Forge
 * fires the sound registry event after SOUND_EVENTS is attached to a bus.
 */
package cts.yblk.cts.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "cts");

    /**
     * Static fields initialise in textual order, so these helper calls work only because
     * SOUND_EVENTS is declared above them; moving it below would leave the helper reading null.
     */
    public static final RegistryObject<SoundEvent> WOOD_SOUND = register("wood_sound");
    public static final RegistryObject<SoundEvent> ZIP = register("zip");
    public static final RegistryObject<SoundEvent> CANSTASH = register("canstash");
    public static final RegistryObject<SoundEvent> BOXES = register("boxes");
    public static final RegistryObject<SoundEvent> CLOTH = register("cloth");
    public static final RegistryObject<SoundEvent> TOOLBOX = register("toolbox");
    public static final RegistryObject<SoundEvent> WASTE_DRUM = register("waste_drum");
    public static final RegistryObject<SoundEvent> SAFE = register("safe");
    public static final RegistryObject<SoundEvent> METAL_SCRAP = register("metal_scrap");
    public static final RegistryObject<SoundEvent> PLASTIC = register("plastic");
    public static final RegistryObject<SoundEvent> PAPER = register("paper");
    public static final RegistryObject<SoundEvent> DRESSER = register("dresser");
    public static final RegistryObject<SoundEvent> DRAWER = register("drawer");
    public static final RegistryObject<SoundEvent> CACHE = register("cache");
    public static final RegistryObject<SoundEvent> NEST = register("nest");
    public static final RegistryObject<SoundEvent> SHELVING = register("shelving");
    public static final RegistryObject<SoundEvent> CASH_REGISTER = register("cash_register");
    public static final RegistryObject<SoundEvent> TOILET = register("toilet");
    public static final RegistryObject<SoundEvent> PLASTIC_LID = register("plastic_lid");
    public static final RegistryObject<SoundEvent> MICROWAVE = register("microwave");
    public static final RegistryObject<SoundEvent> OPEN = register("open");
    public static final RegistryObject<SoundEvent> SEARCHING = register("searching");

    // Fixed-range (200-block) sound
    public static final RegistryObject<SoundEvent> AIRDROP = SOUND_EVENTS.register("airdrop",
            () -> SoundEvent.m_262856_(new ResourceLocation("cts", "airdrop"), 200.0f));

    public static final RegistryObject<SoundEvent> SCREWDRIVER = register("screwdriver");
    public static final RegistryObject<SoundEvent> VENT_OPEN = register("vent_open");

    /**
     * The name serves both as the registry key and as the path of the sound's ResourceLocation, so
     * "zip" becomes cts:zip in both places. It is captured by the lambda and read only when Forge
     * invokes the supplier. Unlike AIRDROP, this calls m_262824_ with the location alone and no
     * range.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () ->
                SoundEvent.m_262824_(new ResourceLocation("cts", name)));
    }

    /**
     * The private constructor stops the holder from being instantiated, leaving only its static
     * fields in use.
     */
    private ModSounds() {}
}
