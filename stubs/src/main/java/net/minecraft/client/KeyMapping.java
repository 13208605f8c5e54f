// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

/** A named action bound to a key or mouse button, with a held state and a count of clicks not yet consumed. */
public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.m_84895_(keyCode);
        this.defaultKey = this.key;
        this.category = category;
        ALL.put(name, this);
    }

    /** Host: every key mapping by name (e.g. "key.use"). */
    public static Collection<KeyMapping> all() {
        return Collections.unmodifiableCollection(ALL.values());
    }

    /** Host: the mapping with that name (e.g. "key.inventory"), or null. */
    public static KeyMapping byName(String name) {
        return ALL.get(name);
    }

    /** click: one press of the key, counted on every mapping bound to it. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.key.equals(key)) mapping.clickCount++;
        }
    }

    /** releaseAll */
    public static void m_90867_() {
        for (KeyMapping mapping : ALL.values()) mapping.m_90866_();
    }

    /** isDown */
    public boolean m_90857_() {
        return isDown;
    }

    /** setDown */
    public void m_7249_(boolean down) {
        this.isDown = down;
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** release */
    private void m_90866_() {
        this.clickCount = 0;
        this.isDown = false;
    }

    /** Forge: getKey */
    public InputConstants.Key getKey() {
        return key;
    }

    /** getTranslatedKeyMessage: the bound key's display name, e.g. "Right Button". */
    public Component m_90863_() {
        return key.m_84875_();
    }

    /** matches(keyCode, scanCode) */
    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode == InputConstants.f_84822_.m_84873_()
                ? key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == scanCode
                : key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keyCode;
    }

    /** Forge: isActiveAndMatches (no conflict contexts or modifiers in the stand-in). */
    public boolean isActiveAndMatches(InputConstants.Key keyCode) {
        return keyCode != InputConstants.f_84822_ && keyCode.equals(key);
    }

    @Override
    public String toString() {
        return name + "=" + key;
    }
}
