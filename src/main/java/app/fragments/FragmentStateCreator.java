/*
 * Rebuilds FragmentState objects for FragmentState.CREATOR; the untyped Parcelable.Creator methods
 * delegate to the typed createState and newStateArray.
 */
package app.fragments;

import android.os.Parcel;
import android.os.Parcelable;

final class FragmentStateCreator implements Parcelable.Creator {

    public FragmentState createState(Parcel parcel) {
        return new FragmentState(parcel);
    }

    public FragmentState[] newStateArray(int newSize) {
        return new FragmentState[newSize];
    }

    public Object createFromParcel(Parcel parcel) {
        return createState(parcel);
    }

    public Object[] newArray(int size) {
        return newStateArray(size);
    }

}
