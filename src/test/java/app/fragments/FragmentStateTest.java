/*
 * Writes a FragmentState to an Android Parcel under Robolectric, reads it back through CREATOR,
 * and checks what instantiate rebuilds from it. The rebuilt fragment must be of the saved class
 * and carry the saved index, ids, tag, flags, arguments and saved state, and it must share the
 * host's fragment manager. A second instantiate call on the same state must return that same
 * fragment.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentStateTest {

    /**
     * The test expects instantiate to rebuild a fragment of exactly this class, which it checks
     * with getClass.
     */
    public static class TestFragment extends Fragment {
    }

    @Test
    public void parcelledStateRecreatesTheFragmentOnce() {
        TestFragment original = new TestFragment();
        original.index = 3;
        original.retainInstance = true;
        original.fragmentId = 7;
        original.containerId = 8;
        original.tag = "tag";
        original.detached = false;
        original.hidden = true;
        original.arguments = new Bundle();
        original.arguments.putInt("arg", 42);
        FragmentState state = new FragmentState(original);
        // The saved state is set on the FragmentState after it is built, not on the fragment, and
        // must still reach the rebuilt fragment.
        state.savedState = new Bundle();
        state.savedState.putString("saved", "yes");

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end, so it is rewound to 0 before the state
        // is read back.
        parcel.setDataPosition(0);
        FragmentState read = (FragmentState) FragmentState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        FragmentHost host = new FragmentHost();
        Fragment fragment = read.instantiate(host);
        assertEquals(TestFragment.class, fragment.getClass());
        assertEquals(3, fragment.index);
        assertTrue(fragment.retainInstance);
        assertEquals(7, fragment.fragmentId);
        assertEquals(8, fragment.containerId);
        assertEquals("tag", fragment.tag);
        assertFalse(fragment.detached);
        assertTrue(fragment.hidden);
        // The original never sets fromLayout, yet the rebuilt fragment must have it set to true.
        assertTrue(fragment.fromLayout);
        assertEquals(42, fragment.arguments.getInt("arg"));
        assertEquals("yes", fragment.savedState.getString("saved"));
        assertSame(host.fragmentManager, fragment.fragmentManager);
        // A second call must return the fragment built by the first, not a new one.
        assertSame(fragment, read.instantiate(host));
    }
}
