/*
 * Holds the parcelable state that records which expandable items are open, stored as an array of
 * long ids.
 */
package com.dradario.parkbrain.widget.expandable;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpandableItemManager {

    /**
     * The simple structure to hold the expandable state information.
     */
    public static class SavedState implements Parcelable {

        /**
         * Filled only from a Parcel by the constructor below.
         */
        final long[] expandedIds;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public int describeContents() {
            // Zero, since the state holds only longs and no file descriptors.
            return 0;
        }

        SavedState(Parcel in) {
            // Reads the array in the same form writeToParcel writes it, so the two must stay
            // paired.
            expandedIds = in.createLongArray();
        }

        public void writeToParcel(Parcel out, int flags) {
            out.writeLongArray(expandedIds);
        }
    }
}
