/*
 * Tests IntKeyMap, an int-keyed map whose entries keyAt and valueAt read back by index in
 * ascending key order. Each test builds a map with mapOf and checks it with assertKeys, and
 * because every value is "v" plus its key, a value left next to the wrong key fails the check.
 * Together the tests cover misses, replacement, deleted slots that put reuses, growth from
 * capacity 0, compaction of gaps, removal by index, and clear.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IntKeyMapTest {

    /**
     * Checks the size and then, index by index, both the sorted order of the keys and that each
     * key still has its own value.
     */
    private static void assertKeys(IntKeyMap map, int... keys) {
        assertEquals(keys.length, map.size());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], map.keyAt(i));
            assertEquals("v" + keys[i], map.valueAt(i));
        }
    }

    /**
     * Inserts keys in the order given, so a test can choose an insertion order that is not sorted.
     */
    private static IntKeyMap mapOf(int capacity, int... keys) {
        IntKeyMap map = new IntKeyMap(capacity);
        for (int key : keys) {
            map.put(key, "v" + key);
        }
        return map;
    }

    @Test
    public void searchKeepsKeysSortedAndMissesGiveDefault() {
        IntKeyMap map = mapOf(10, 9, 2, 5);
        // The keys were put as 9, 2, 5 and read back as 2, 5, 9, so put keeps the keys sorted
        // whatever the insertion order.
        assertKeys(map, 2, 5, 9);
        assertNull(map.get(7));
        // Key 1 is below the smallest key and 10 is above the largest, so the search misses at
        // both ends of the array.
        assertEquals("d", map.getOrDefault(1, "d"));
        assertEquals("d", map.getOrDefault(10, "d"));
        // Putting a key that already exists replaces its value in place, and the size stays at 3.
        map.put(5, "new");
        assertEquals("new", map.get(5));
        assertEquals(3, map.size());
    }

    @Test
    public void deleteHidesKeyAndItsSlotIsReused() {
        IntKeyMap map = mapOf(10, 2, 5, 9);
        map.delete(5);
        // Removing a key that is already deleted, and deleting the absent key 6, must both leave
        // the map unchanged without failing.
        map.remove(5);
        map.delete(6);
        assertNull(map.get(5));
        assertEquals("d", map.getOrDefault(5, "d"));
        map.put(4, "v4"); // takes the DELETED slot of 5
        assertNull(map.get(5));
        assertKeys(map, 2, 4, 9);
        map.remove(4);
        map.put(4, "v4"); // same key again in its own DELETED slot
        assertKeys(map, 2, 4, 9);
    }

    @Test
    public void growsPastCapacityKeepingEveryEntry() {
        // Expected growth sizes; the Integer.MAX_VALUE case checks that rounding up at the top of
        // the int range stays there instead of overflowing.
        assertEquals(13, IntKeyMap.idealCapacity(10));
        assertEquals(29, IntKeyMap.idealCapacity(14));
        assertEquals(52, IntKeyMap.roundUpCapacity(40));
        assertEquals(Integer.MAX_VALUE, IntKeyMap.roundUpCapacity(Integer.MAX_VALUE));
        int[] keys = new int[30];
        // Capacity 0 makes the very first put grow the arrays, and the map grows several more
        // times before it holds all 30 keys.
        IntKeyMap map = new IntKeyMap(0);
        // Keys go in from 87 down to 0, so each new key lands at index 0 and every existing entry
        // has to shift, while keys[i] = 3i ends up ascending for assertKeys.
        for (int i = keys.length - 1; i >= 0; i--) {
            keys[i] = i * 3;
            map.put(i * 3, "v" + i * 3);
        }
        assertKeys(map, keys);
    }

    @Test
    public void putIntoFullArrayWithGapsCompactsInOrder() {
        // Thirteen keys exactly fill the 13 slots of a map made with capacity 10, so the next put
        // has no free slot at the end.
        IntKeyMap map = mapOf(10, 0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24); // full: 13 slots
        map.delete(0);
        map.delete(4);
        map.put(13, "v13"); // insertion point moves from 7 to 5
        // Key 25 goes after every other key, so it needs the slot that compaction freed at the end
        // of the array.
        map.put(25, "v25");
        assertKeys(map, 2, 6, 8, 10, 12, 13, 14, 16, 18, 20, 22, 24, 25);
    }

    @Test
    public void removeAtUsesLayoutWithGapsButKeyAtCompactsFirst() {
        IntKeyMap map = mapOf(10, 1, 2, 3, 4);
        // Deleting key 2 leaves a gap at slot 1 instead of shifting the other keys, so key 3 stays
        // in slot 2.
        map.delete(2);
        map.removeAt(2); // slot 2 still holds key 3
        assertKeys(map, 1, 4);
        map.removeAt(1); // after compaction, slot 1 holds key 4
        assertKeys(map, 1);
    }

    @Test
    public void clearEmptiesTheMapForReuse() {
        IntKeyMap map = mapOf(10, 1, 2, 3);
        map.delete(2);
        // The map is cleared while it still holds a deleted slot; afterwards nothing is found, and
        // a new put starts an empty map again.
        map.clear();
        assertEquals(0, map.size());
        assertNull(map.get(1));
        map.put(3, "v3");
        assertKeys(map, 3);
    }
}
