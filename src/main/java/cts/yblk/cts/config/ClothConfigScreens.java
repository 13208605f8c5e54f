/*
 * Builds the Cloth Config screen over the same settings CtsConfig holds. Each entry starts from
 * CtsConfig's current getter, carries a reset default and hands its edited value to the matching
 * CtsConfig setter. After those setters run, the builder's saving runnable writes the file through
 * CtsConfig.save. Categories are created in the order loot, airdrop, ui.
 */
package cts.yblk.cts.config;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class ClothConfigScreens {
    /** Loaded only when Cloth Config is actually available at runtime. */
    private ClothConfigScreens() {}

    static Screen create(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.m_237115_("screen.cts.config"))
                .setSavingRunnable(CtsConfig::save);

        ConfigEntryBuilder entries = builder.entryBuilder();

        ConfigCategory loot = builder.getOrCreateCategory(Component.m_237115_("config.cts.loot"));
        // Min 0 and max 36000 match the spec's defineInRange bounds and the clamp in
        // setDefaultLootRespawnSeconds, so the field cannot offer a value the setter would change;
        // its default is the same 3600 the spec defines.
        loot.addEntry(entries.startIntField(
                        Component.m_237115_("config.cts.loot.defaultRespawnSeconds"),
                        CtsConfig.defaultLootRespawnSeconds()
                )
                .setDefaultValue(CtsConfig.FALLBACK_LOOT_RESPAWN_SECONDS)
                .setMin(0)
                .setMax(36000)
                .setTooltip(Component.m_237115_("config.cts.loot.defaultRespawnSeconds.tooltip"))
                .setSaveConsumer(CtsConfig::setDefaultLootRespawnSeconds)
                .build());

        ConfigCategory airdrop = builder.getOrCreateCategory(Component.m_237115_("config.cts.airdrop"));
        // No length or format limit is set here; setDefaultAirdropLootTable normalizes the text
        // and turns an empty result into cts:airdrop, so a cleared field saves the fallback.
        airdrop.addEntry(entries.startStrField(
                        Component.m_237115_("config.cts.airdrop.defaultLootTable"),
                        CtsConfig.defaultAirdropLootTable()
                )
                .setDefaultValue(CtsConfig.FALLBACK_AIRDROP_LOOT_TABLE)
                .setTooltip(Component.m_237115_("config.cts.airdrop.defaultLootTable.tooltip"))
                .setSaveConsumer(CtsConfig::setDefaultAirdropLootTable)
                .build());
        // The reset default of true equals the value the spec defines for plane, so both agree on
        // a fresh setting.
        airdrop.addEntry(entries.startBooleanToggle(
                        Component.m_237115_("config.cts.airdrop.plane"),
                        CtsConfig.airdropPlane()
                )
                .setDefaultValue(true)
                .setTooltip(Component.m_237115_("config.cts.airdrop.plane.tooltip"))
                .setSaveConsumer(CtsConfig::setAirdropPlane)
                .build());

        ConfigCategory ui = builder.getOrCreateCategory(Component.m_237115_("config.cts.ui"));
        ui.addEntry(entries.startBooleanToggle(
                        Component.m_237115_("config.cts.ui.buttonSounds"),
                        CtsConfig.buttonSounds()
                )
                .setDefaultValue(true)
                .setTooltip(Component.m_237115_("config.cts.ui.buttonSounds.tooltip"))
                .setSaveConsumer(CtsConfig::setButtonSounds)
                .build());
        // Its true default matches playRefillSound in the spec, though CtsConfig.refillSound()
        // reads false until the spec is loaded, so before loading this toggle starts off.
        ui.addEntry(entries.startBooleanToggle(
                        Component.m_237115_("config.cts.ui.refillSound"),
                        CtsConfig.refillSound()
                )
                .setDefaultValue(true)
                .setTooltip(Component.m_237115_("config.cts.ui.refillSound.tooltip"))
                .setSaveConsumer(CtsConfig::setRefillSound)
                .build());

        return builder.build();
    }
}
