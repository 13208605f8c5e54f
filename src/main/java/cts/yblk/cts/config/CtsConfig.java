/*
 * Holds the mod's settings in one Forge config spec built at class load, with loot, airdrop and ui
 * sections. Every getter checks SPEC.isLoaded() and returns a built-in fallback until the file has
 * been read. The respawn, loot table and theme setters clamp or sanitize input before storing it.
 * The Loading and Reloading handlers keep the matching ModConfig so save can write changes to
 * disk, and the two config screens call the setters and then save.
 */
package cts.yblk.cts.config;

import cts.yblk.cts.util.LootTableIds;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "cts", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CtsConfig {
    /**
     * Also used by both event handlers to pick out this mod's config by identity.
     */
    public static final ForgeConfigSpec SPEC;

    static final ForgeConfigSpec.IntValue DEFAULT_LOOT_RESPAWN_SECONDS;
    static final ForgeConfigSpec.ConfigValue<String> DEFAULT_AIRDROP_LOOT_TABLE;
    static final ForgeConfigSpec.ConfigValue<String> CREATIVE_THEME;
    static final ForgeConfigSpec.BooleanValue BUTTON_SOUNDS;
    static final ForgeConfigSpec.BooleanValue REFILL_SOUND;
    static final ForgeConfigSpec.BooleanValue AIRDROP_PLANE;
    public static final String FALLBACK_CREATIVE_THEME = "wood";
    public static final int FALLBACK_LOOT_RESPAWN_SECONDS = 3600;
    public static final String FALLBACK_AIRDROP_LOOT_TABLE = "cts:airdrop";

    /**
     * Null until a Loading or Reloading event for SPEC arrives; save does nothing while it is
     * null.
     */
    private static ModConfig commonModConfig;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("loot");
        DEFAULT_LOOT_RESPAWN_SECONDS = b
                .comment(
                        "Default loot respawn time in seconds for new containers / loot plates.",
                        "Already placed blocks keep their saved value. 0 = no respawn.",
                        "Default: 3600 (1 hour)."
                )
                .defineInRange("defaultRespawnSeconds", FALLBACK_LOOT_RESPAWN_SECONDS, 0, 36_000);
        b.pop();

        b.push("airdrop");
        DEFAULT_AIRDROP_LOOT_TABLE = b
                .comment(
                        "Default loot table used by /cts airdrop when no table is specified,",
                        "and as fallback when an airdrop entity has an empty table id.",
                        "Example: cts:airdrop"
                )
                .define("defaultLootTable", FALLBACK_AIRDROP_LOOT_TABLE);
        AIRDROP_PLANE = b
                .comment(
                        "When true, a cargo plane flies over and releases the parachute crate.",
                        "When false, the crate appears in the sky on its own (legacy)."
                )
                .define("plane", true);
        b.pop();

        b.push("ui");
        CREATIVE_THEME = b
                .comment(
                        "Creative screen theme: vanilla, dark, wood, iron.",
                        "Survival loot screens stay vanilla. Default: wood."
                )
                .define("creativeTheme", FALLBACK_CREATIVE_THEME);
        BUTTON_SOUNDS = b
                .comment("Play a click when a CTS creative button is pressed. Default: true.")
                .define("buttonSounds", true);
        REFILL_SOUND = b
                .comment(
                        "Play the container's own sound when its loot actually regenerates.",
                        "Default: true."
                )
                .define("playRefillSound", true);
        b.pop();

        SPEC = b.build();
    }

    private CtsConfig() {
    }

    @SubscribeEvent
    public static void onLoad(ModConfigEvent.Loading event) {
        // Compared by identity, so a config event for any other spec is ignored.
        if (event.getConfig().getSpec() == SPEC) commonModConfig = event.getConfig();
    }

    @SubscribeEvent
    public static void onReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SPEC) commonModConfig = event.getConfig();
    }

    public static int defaultLootRespawnSeconds() {
        if (!SPEC.isLoaded()) return FALLBACK_LOOT_RESPAWN_SECONDS;
        return DEFAULT_LOOT_RESPAWN_SECONDS.get();
    }

    public static String defaultAirdropLootTable() {
        if (!SPEC.isLoaded()) return FALLBACK_AIRDROP_LOOT_TABLE;
        // When normalizing the stored text leaves it empty, the cts:airdrop fallback is returned
        // instead.
        String v = LootTableIds.normalize(DEFAULT_AIRDROP_LOOT_TABLE.get());
        return v.isEmpty() ? FALLBACK_AIRDROP_LOOT_TABLE : v;
    }

    /** Save to disk once the config has been loaded. */
    public static void save() {
        if (commonModConfig != null) commonModConfig.save();
    }

    static void setDefaultLootRespawnSeconds(int value) {
        // Clamps into 0..36000 like the spec's range: 50000 stores 36000, -5 stores 0, and 600
        // stays 600.
        DEFAULT_LOOT_RESPAWN_SECONDS.set(Math.max(0, Math.min(36_000, value)));
    }

    static void setDefaultAirdropLootTable(String value) {
        String v = LootTableIds.normalize(value);
        // An empty normalized value is replaced by the fallback, so this setter never leaves the
        // stored table empty.
        DEFAULT_AIRDROP_LOOT_TABLE.set(v.isEmpty() ? FALLBACK_AIRDROP_LOOT_TABLE : v);
    }

    public static String creativeTheme() {
        if (!SPEC.isLoaded()) return FALLBACK_CREATIVE_THEME;
        // The stored string also goes through sanitizeTheme on read, so a hand-edited file with an
        // unknown theme still yields one of the four names.
        return sanitizeTheme(CREATIVE_THEME.get());
    }

    public static void setCreativeTheme(String theme) {
        CREATIVE_THEME.set(sanitizeTheme(theme));
    }

    public static boolean buttonSounds() {
        // Reads true until the spec is loaded, then the stored value; airdropPlane follows the
        // same pattern.
        return !SPEC.isLoaded() || BUTTON_SOUNDS.get();
    }

    public static void setButtonSounds(boolean value) {
        BUTTON_SOUNDS.set(value);
    }

    public static boolean refillSound() {
        // Unlike buttonSounds and airdropPlane, this reads false until the spec is loaded, even
        // though playRefillSound is defined with a default of true.
        return SPEC.isLoaded() && REFILL_SOUND.get();
    }

    public static void setRefillSound(boolean value) {
        REFILL_SOUND.set(value);
    }

    public static boolean airdropPlane() {
        return !SPEC.isLoaded() || AIRDROP_PLANE.get();
    }

    public static void setAirdropPlane(boolean value) {
        AIRDROP_PLANE.set(value);
    }

    private static String sanitizeTheme(String theme) {
        // Null, blank or unknown names all become wood; otherwise the trimmed lowercase name is
        // kept, so " Dark " becomes dark and "stone" becomes wood.
        if (theme == null) return FALLBACK_CREATIVE_THEME;
        String t = theme.trim().toLowerCase();
        return switch (t) {
            case "vanilla", "dark", "wood", "iron" -> t;
            default -> FALLBACK_CREATIVE_THEME;
        };
    }
}
