/*
 * Pins LootTableIds.normalize. A valid id is kept, surrounding spaces are trimmed, a bare path
 * gains the cts namespace, and a second call changes nothing. Null, blank text, a .. segment, more
 * than one colon and disallowed characters each give an empty string.
 */
package cts.yblk.cts.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LootTableIdsTest {
    @Test
    void keepsValidIdsAndAddsTheNamespace() {
        assertEquals("minecraft:chests/simple_dungeon", LootTableIds.normalize("minecraft:chests/simple_dungeon"));
        assertEquals("cts:t1", LootTableIds.normalize("t1"));
        assertEquals("cts:t1", LootTableIds.normalize(" cts:t1 "));
        assertEquals("cts:t1", LootTableIds.normalize(LootTableIds.normalize("t1")));
    }

    @Test
    void refusesWhatCannotBeAnId() {
        assertEquals("", LootTableIds.normalize(null));
        assertEquals("", LootTableIds.normalize("   "));
        assertEquals("", LootTableIds.normalize("cts:../escape"));
        assertEquals("", LootTableIds.normalize("a:b:c"));
        assertEquals("", LootTableIds.normalize("bad*chars"));
    }
}
