/*
 * Captures a fragment's identity and flags, writes them to a Parcel, reads them back and rebuilds
 * a fragment from them. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, with booleans stored as 1 or 0 ints. instantiate builds the fragment on its first
 * call and returns that same instance on later calls.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Parcelable snapshot of the values a fragment was created with,
 * used to re-create that fragment later.
 */
final class FragmentState implements Parcelable {
    final String className;
    final int index;
    final boolean retainInstance;
    final int fragmentId;
    final int containerId;
    final String tag;
    final boolean detached;
    final boolean hidden;
    final Bundle arguments;

    /**
     * Not final: the constructor that copies a Fragment leaves it null, and only the Parcel
     * constructor reads it.
     */
    Bundle savedState;
    Fragment fragment;

    public FragmentState(Fragment frag) {
        className = frag.getClass().getName();
        index = frag.index;
        retainInstance = frag.retainInstance;
        fragmentId = frag.fragmentId;
        containerId = frag.containerId;
        tag = frag.tag;
        detached = frag.detached;
        hidden = frag.hidden;
        arguments = frag.arguments;
    }

    public FragmentState(Parcel in) {
        className = in.readString();
        index = in.readInt();
        retainInstance = in.readInt() != 0;
        fragmentId = in.readInt();
        containerId = in.readInt();
        tag = in.readString();
        detached = in.readInt() != 0;
        hidden = in.readInt() != 0;
        arguments = in.readBundle();
        savedState = in.readBundle();
    }

    public Fragment instantiate(FragmentHost host) {
        if (fragment != null) {
            return fragment;
        }

        // A Bundle needs the host's class loader before its contents are unpacked, so custom
        // Parcelable values inside it can be resolved.
        if (arguments != null) {
            arguments.setClassLoader(host.getClassLoader());
        }

        fragment = Fragment.instantiate(host, className, arguments);

        if (savedState != null) {
            savedState.setClassLoader(host.getClassLoader());
            fragment.savedState = savedState;
        }
        fragment.setIndex(index);
        fragment.retainInstance = retainInstance;
        // fromLayout is not captured, so every rebuilt fragment gets true.
        fragment.fromLayout = true;
        fragment.fragmentId = fragmentId;
        fragment.containerId = containerId;
        fragment.tag = tag;
        fragment.detached = detached;
        fragment.hidden = hidden;
        fragment.fragmentManager = host.fragmentManager;

        if (FragmentManager.DEBUG) Log.v("FragmentManager", "Instantiated fragment " + fragment);

        return fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeInt(index);
        dest.writeInt(retainInstance ? 1 : 0);
        dest.writeInt(fragmentId);
        dest.writeInt(containerId);
        dest.writeString(tag);
        dest.writeInt(detached ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeBundle(arguments);
        dest.writeBundle(savedState);
    }

    /**
     * Parcelable requires a static field with this name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new FragmentStateCreator();
}
