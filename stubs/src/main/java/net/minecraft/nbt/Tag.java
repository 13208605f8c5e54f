// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    int OBJECT_HEADER = 8;
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    int TAG_ANY_NUMERIC = 99;
    byte f_178202_ = TAG_LIST;
    byte f_178203_ = TAG_COMPOUND;

    /** Type id (TAG_*). */
    byte m_7060_();

    /** Deep copy. */
    Tag m_6426_();

    /** The value as a string (strings unquoted, others as SNBT). */
    default String m_7916_() {
        return toString();
    }

    /** Writes the payload (no type byte, no name). */
    void write(DataOutput out) throws IOException;
}
