// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** SNBT parser: {key:value,...}, [a,b], [B;..]/[I;..]/[L;..], quoted and bare strings, typed numbers. */
public class TagParser {
    private static final Pattern DOUBLE_NS = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

    private final String s;
    private int pos;

    /**
     * Takes the whole text as a String; the game's constructor takes a brigadier StringReader and
     * leaves its cursor just after the parsed value.
     */
    public TagParser(String s) {
        this.s = s;
    }

    /** Parses a whole string as a compound. */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        CompoundTag tag = p.compound();
        p.skipWs();
        if (p.pos < p.s.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    /** Parses one value. */
    public Tag m_129373_() throws CommandSyntaxException {
        skipWs();
        if (pos >= s.length()) throw error("Expected value");
        char c = s.charAt(pos);
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return StringTag.m_129297_(quoted());
        String raw = unquoted();
        if (raw.isEmpty()) throw error("Expected value");
        return typed(raw);
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipWs();
        while (pos < s.length() && s.charAt(pos) != '}') {
            skipWs();
            String key = pos < s.length() && (s.charAt(pos) == '"' || s.charAt(pos) == '\'') ? quoted() : unquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, m_129373_());
            if (!comma()) break;
        }
        expect('}');
        return tag;
    }

    private Tag list() throws CommandSyntaxException {
        expect('[');
        if (pos + 1 < s.length() && s.charAt(pos + 1) == ';' && "BIL".indexOf(s.charAt(pos)) >= 0) {
            char kind = s.charAt(pos);
            pos += 2;
            List<Number> values = new ArrayList<>();
            skipWs();
            while (pos < s.length() && s.charAt(pos) != ']') {
                Tag v = m_129373_();
                // Any numeric element is accepted and narrowed, so [I;1b] becomes an int array
                // holding 1; the game rejects an element whose tag type differs from the array's.
                if (!(v instanceof NumericTag n)) throw error("Invalid array element");
                values.add(n.m_8103_());
                if (!comma()) break;
            }
            expect(']');
            if (kind == 'B') {
                byte[] a = new byte[values.size()];
                for (int i = 0; i < a.length; i++) a[i] = values.get(i).byteValue();
                return new ByteArrayTag(a);
            } else if (kind == 'I') {
                int[] a = new int[values.size()];
                for (int i = 0; i < a.length; i++) a[i] = values.get(i).intValue();
                return new IntArrayTag(a);
            }
            long[] a = new long[values.size()];
            for (int i = 0; i < a.length; i++) a[i] = values.get(i).longValue();
            return new LongArrayTag(a);
        }
        ListTag list = new ListTag();
        skipWs();
        while (pos < s.length() && s.charAt(pos) != ']') {
            int at = pos;
            Tag v = m_129373_();
            try {
                list.add(v);
            } catch (UnsupportedOperationException e) {
                pos = at;
                throw error("Can't insert " + v + " into list of type " + list.m_7264_());
            }
            if (!comma()) break;
        }
        expect(']');
        return list;
    }

    private Tag typed(String raw) {
        try {
            if (FLOAT.matcher(raw).matches()) return FloatTag.m_128566_(Float.parseFloat(raw.substring(0, raw.length() - 1)));
            if (BYTE.matcher(raw).matches()) return ByteTag.m_128266_(Byte.parseByte(raw.substring(0, raw.length() - 1)));
            if (LONG.matcher(raw).matches()) return LongTag.m_128882_(Long.parseLong(raw.substring(0, raw.length() - 1)));
            if (SHORT.matcher(raw).matches()) return ShortTag.m_129258_(Short.parseShort(raw.substring(0, raw.length() - 1)));
            if (INT.matcher(raw).matches()) return IntTag.m_128679_(Integer.parseInt(raw));
            if (DOUBLE.matcher(raw).matches()) return DoubleTag.m_128500_(Double.parseDouble(raw.substring(0, raw.length() - 1)));
            if (DOUBLE_NS.matcher(raw).matches()) return DoubleTag.m_128500_(Double.parseDouble(raw));
        } catch (NumberFormatException ignored) {
            // out of range: kept as a string, as the game does
        }
        if ("true".equalsIgnoreCase(raw)) return ByteTag.f_128260_;
        if ("false".equalsIgnoreCase(raw)) return ByteTag.f_128259_;
        return StringTag.m_129297_(raw);
    }

    private String quoted() throws CommandSyntaxException {
        char q = s.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == '\\') {
                if (pos >= s.length()) break;
                char e = s.charAt(pos++);
                if (e != q && e != '\\') throw error("Invalid escape sequence '" + e + "' in quoted string");
                sb.append(e);
            } else if (c == q) {
                return sb.toString();
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String unquoted() {
        int start = pos;
        while (pos < s.length()) {
            char c = s.charAt(pos);
            if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                    || c == '_' || c == '-' || c == '.' || c == '+')) break;
            pos++;
        }
        return s.substring(start, pos);
    }

    private boolean comma() {
        skipWs();
        if (pos < s.length() && s.charAt(pos) == ',') {
            pos++;
            skipWs();
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWs();
        if (pos >= s.length() || s.charAt(pos) != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private void skipWs() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, s, pos);
    }
}
