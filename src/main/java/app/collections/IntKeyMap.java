/*
 * Maps int keys to objects in two parallel arrays sorted by key, and each key lookup, insert and
 * delete starts with a binary search over the first mSize slots. Removing only marks a slot with
 * DELETED and sets mGarbage, leaving the key in place so the order holds. compact drops marked
 * slots; it runs lazily in size, keyAt and valueAt, and in put when the arrays are full.
 */
package app.collections;

public class IntKeyMap {
    private static final Object DELETED;
    private int[] mKeys;
    /**
     * Set when a slot becomes DELETED; cleared only by compact and clear.
     */
    private boolean mGarbage;
    private Object[] mValues;
    private int mSize;

    static {
        DELETED = new Object();
    }

    public IntKeyMap() {
        this(10);
    }

    public IntKeyMap( int initialCapacity) {
        this.mGarbage = false;
        initialCapacity = idealCapacity(initialCapacity);
        this.mKeys = new int[initialCapacity];
        this.mValues = new Object[initialCapacity];
        this.mSize = 0;
    }

    /**
     * Returns the index of key in base[first, first+count), or the complement of its insertion
     * point, which is negative. For {2,5,9} and key 6: lo=-1, hi=3; mid 1 gives lo=1, mid 2 gives
     * hi=2; base[2] is 9, so it returns ~2 = -3.
     */
    private static int binarySearch( int[] base,  int first,  int count,  int key) {
        int mid;
        int lo = first - 1;
        int hi = first + count;
        while (hi - lo > 1) {
            mid = (hi + lo) / 2;
            if (base[mid] < key) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        if (hi == first + count) {
            hi = ~(first + count);
        } else {
            if (base[hi] != key) {
                hi = ~hi;
            }
        }
        return hi;
    }

    private void compact() {
        int size = this.mSize;
         int[] keys = this.mKeys;
         Object[] values = this.mValues;
        int dstIndex = 0;
        for ( int srcIndex = 0; srcIndex < size; srcIndex++) {
             Object value = values[srcIndex];
            if (value != DELETED) {
                if (srcIndex != dstIndex) {
                    keys[dstIndex] = keys[srcIndex];
                    values[dstIndex] = value;
                }
                dstIndex++;
            }
        }
        this.mGarbage = false;
        this.mSize = dstIndex;
    }

    /**
     * Returns the first (1 << i) - 12, with i from 4 upward, that is at least v; for v = 40 it
     * passes 4 and 20 and returns 52.
     */
    static int roundUpCapacity( int v) {
         int i = 4;
        while (i < 32) {
            if (v <= (1 << i) - 12) {
                v = (1 << i) - 12;
                break;
            } else {
                i++;
            }
        }
        return v;
    }

    /**
     * For example idealCapacity(10) = roundUpCapacity(40) / 4 = 52 / 4 = 13, the default length of
     * both arrays.
     */
    static int idealCapacity( int v) {
        return roundUpCapacity(v * 4) / 4;
    }

    public int size() {
        if (this.mGarbage) {
            compact();
        }
        return this.mSize;
    }

    public Object get( int key) {
        return getOrDefault(key, null);
    }

    /**
     * A hit on a DELETED slot counts as a miss.
     */
    public Object getOrDefault( int key,  Object valueIfKeyNotFound) {
         int index = binarySearch(this.mKeys, 0, this.mSize, key);
        return (index < 0 || this.mValues[index] == DELETED) ? valueIfKeyNotFound : this.mValues[index];
    }

    public void clear() {
         int size = this.mSize;
         Object[] values = this.mValues;
        for ( int i = 0; i < size; i++) {
            values[i] = null;
        }
        this.mSize = 0;
        this.mGarbage = false;
    }

    public void delete( int key) {
         int i = binarySearch(this.mKeys, 0, this.mSize, key);
        if (i >= 0 && this.mValues[i] != DELETED) {
            this.mValues[i] = DELETED;
            this.mGarbage = true;
        }
    }

    public void put( int key,  Object value) {
         int i = binarySearch(this.mKeys, 0, this.mSize, key);
        if (i >= 0) {
            this.mValues[i] = value;
            return;
        }
        i = ~i;
        // Reusing a DELETED slot at the insertion point keeps the keys sorted, because key lies
        // between its left neighbour and the stale key there, so nothing has to shift.
        if (i < this.mSize && this.mValues[i] == DELETED) {
            this.mKeys[i] = key;
            this.mValues[i] = value;
            return;
        }
        // When full, compacting may free room without growing; entries move, so the insertion
        // point is searched again.
        if (this.mGarbage && this.mSize >= this.mKeys.length) {
            compact();
            i = ~binarySearch(this.mKeys, 0, this.mSize, key);
        }
        if (this.mSize >= this.mKeys.length) {
             // With 13 slots full, idealCapacity(14) = roundUpCapacity(56) / 4 = 116 / 4 = 29.
             int n = idealCapacity(this.mSize + 1);
             int[] nkeys = new int[n];
             Object[] nvalues = new Object[n];
            System.arraycopy(this.mKeys, 0, nkeys, 0, this.mKeys.length);
            System.arraycopy(this.mValues, 0, nvalues, 0, this.mValues.length);
            this.mKeys = nkeys;
            this.mValues = nvalues;
        }
        if (this.mSize - i != 0) {
            System.arraycopy(this.mKeys, i, this.mKeys, i + 1, this.mSize - i);
            System.arraycopy(this.mValues, i, this.mValues, i + 1, this.mSize - i);
        }
        this.mKeys[i] = key;
        this.mValues[i] = value;
        this.mSize++;
    }

    public void remove( int key) {
        delete(key);
    }

    public void removeAt( int index) {
        if (this.mValues[index] != DELETED) {
            this.mValues[index] = DELETED;
            this.mGarbage = true;
        }
    }

    /**
     * Compacting first makes index count live entries only, matching size().
     */
    public int keyAt( int index) {
        if (this.mGarbage) {
            compact();
        }
        return this.mKeys[index];
    }

    public Object valueAt( int index) {
        if (this.mGarbage) {
            compact();
        }
        return this.mValues[index];
    }
}
