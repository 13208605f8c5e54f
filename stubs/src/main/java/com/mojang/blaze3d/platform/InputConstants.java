// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

import net.minecraft.network.chat.Component;

/** Key and mouse-button identities (GLFW codes). */
public class InputConstants {
    /** getKey(keyCode, scanCode) */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == GLFW.GLFW_KEY_UNKNOWN ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    /** Names of the non-character keys (GLFW codes); letters and digits are named by themselves. */
    private static final class Names {
        static final Map<String, Integer> NAMED = new LinkedHashMap<>();

        static {
            NAMED.put("space", GLFW.GLFW_KEY_SPACE);
            NAMED.put("escape", GLFW.GLFW_KEY_ESCAPE);
            NAMED.put("enter", GLFW.GLFW_KEY_ENTER);
            NAMED.put("tab", GLFW.GLFW_KEY_TAB);
            NAMED.put("backspace", GLFW.GLFW_KEY_BACKSPACE);
            NAMED.put("insert", GLFW.GLFW_KEY_INSERT);
            NAMED.put("delete", GLFW.GLFW_KEY_DELETE);
            NAMED.put("right", GLFW.GLFW_KEY_RIGHT);
            NAMED.put("left", GLFW.GLFW_KEY_LEFT);
            NAMED.put("down", GLFW.GLFW_KEY_DOWN);
            NAMED.put("up", GLFW.GLFW_KEY_UP);
            NAMED.put("page.up", GLFW.GLFW_KEY_PAGE_UP);
            NAMED.put("page.down", GLFW.GLFW_KEY_PAGE_DOWN);
            NAMED.put("home", GLFW.GLFW_KEY_HOME);
            NAMED.put("end", GLFW.GLFW_KEY_END);
            NAMED.put("keypad.enter", GLFW.GLFW_KEY_KP_ENTER);
            NAMED.put("left.shift", GLFW.GLFW_KEY_LEFT_SHIFT);
            NAMED.put("left.control", GLFW.GLFW_KEY_LEFT_CONTROL);
            NAMED.put("left.alt", GLFW.GLFW_KEY_LEFT_ALT);
            NAMED.put("slash", GLFW.GLFW_KEY_SLASH);
            for (int i = 0; i < 12; i++) NAMED.put("f" + (i + 1), GLFW.GLFW_KEY_F1 + i);
        }
    }

    /** UNKNOWN */
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(GLFW.GLFW_KEY_UNKNOWN);

    /** Host: the GLFW key code of a key name such as "escape", "e", "enter", "left", "keypad.enter" (-1 when unknown). */
    public static int keyCodeOf(String name) {
        String key = name.toLowerCase(Locale.ROOT).replace('_', '.').replace(' ', '.');
        if (key.length() == 1) {
            char c = key.charAt(0);
            if (c >= 'a' && c <= 'z') return GLFW.GLFW_KEY_A + (c - 'a');
            if (c >= '0' && c <= '9') return GLFW.GLFW_KEY_0 + (c - '0');
        }
        return Names.NAMED.getOrDefault(key, GLFW.GLFW_KEY_UNKNOWN);
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** getOrCreate */
        public Key m_84895_(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
            this.name = type == Type.MOUSE ? mouseName(value) : "key.keyboard." + keyName(value);
        }

        /** getType */
        public Type m_84868_() { return type; }

        /** getValue */
        public int m_84873_() { return value; }

        /** getDisplayName: what a player reads on a key hint, e.g. "Right Button" or "E". */
        public Component m_84875_() {
            // This stub returns a literal English name such as "Right Button" or "E"; the game
            // instead gives a translatable component or the system's own key name.
            return Component.m_237113_(displayName());
        }

        private String displayName() {
            if (type == Type.MOUSE) {
                return switch (value) {
                    case 0 -> "Left Button";
                    case 1 -> "Right Button";
                    case 2 -> "Middle Button";
                    default -> "Button " + (value + 1);
                };
            }
            String key = keyName(value);
            return key.length() == 1 ? key.toUpperCase(Locale.ROOT)
                    : Character.toUpperCase(key.charAt(0)) + key.substring(1).replace('.', ' ');
        }

        private static String mouseName(int button) {
            return switch (button) {
                case 0 -> "key.mouse.left";
                case 1 -> "key.mouse.right";
                case 2 -> "key.mouse.middle";
                default -> "key.mouse." + (button + 1);
            };
        }

        private static String keyName(int code) {
            if (code >= GLFW.GLFW_KEY_A && code <= GLFW.GLFW_KEY_Z) return String.valueOf((char) ('a' + code - GLFW.GLFW_KEY_A));
            if (code >= GLFW.GLFW_KEY_0 && code <= GLFW.GLFW_KEY_9) return String.valueOf((char) ('0' + code - GLFW.GLFW_KEY_0));
            for (Map.Entry<String, Integer> e : Names.NAMED.entrySet()) {
                if (e.getValue() == code) return e.getKey();
            }
            // Codes missing from this short table, numpad digits among them, all get the name
            // unknown here; the game registers names for far more keys and builds a name from the
            // number for any other code.
            return "unknown";
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
