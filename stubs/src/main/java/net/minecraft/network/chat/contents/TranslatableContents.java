// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A translation key with arguments, resolved through Language (%s, %d, %n$s, %%). */
public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    public static final Object[] f_237494_ = new Object[0];

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String m_237508_() { return key; }
    public String m_264577_() { return fallback; }
    public Object[] m_237523_() { return args; }

    @Override
    public String resolve() {
        Language language = Language.m_128107_();
        String format = fallback != null ? language.m_118919_(key, fallback) : language.m_6834_(key);
        try {
            return format(format);
        } catch (RuntimeException e) {
            return format;
        }
    }

    private String format(String format) {
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int next = 0;
        int last = 0;
        while (m.find(last)) {
            out.append(format, last, m.start());
            last = m.end();
            String type = m.group(2);
            if ("%".equals(type)) {
                out.append('%');
                continue;
            }
            // Here %d is filled in the same way as %s; Minecraft's TranslatableContents takes only
            // %s (besides %%) and shows the raw format string for any other type.
            if (!"s".equals(type) && !"d".equals(type)) {
                throw new IllegalArgumentException("Unsupported format: '" + m.group() + "'");
            }
            String index = m.group(1);
            int i = index != null ? Integer.parseInt(index) - 1 : next++;
            out.append(argument(i));
        }
        out.append(format.substring(last));
        return out.toString();
    }

    private String argument(int i) {
        if (i < 0 || i >= args.length) throw new IllegalArgumentException("Missing argument " + i + " for " + key);
        Object a = args[i];
        if (a instanceof Component c) return c.getString();
        return a == null ? "null" : a.toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TranslatableContents t && t.key.equals(key) && Objects.equals(t.fallback, fallback)
                && Arrays.equals(t.args, args);
    }

    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
