package com.mivorio.dev719572.app844220;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AudioItem
 * <p>
 *     A parcelable item that carries no data.
 * </p>
 */
public final class AudioItem implements android.os.Parcelable
{
    /**
     * The constructor is private, so instances come only from CREATOR.
     */
    private AudioItem() { }
    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     * 
     * @return a bitmask indicating the set of special object types marshalled by
     *         the Parcelable.
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     * 
     * @param dest - The Parcel in which the object should be written.
     * @param flags - Additional flags about how the object should be written.
     *            May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * This field is needed for Android to be able to create new objects,
     * individually or as arrays.
     */
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
    {
        /**
         * Create a new instance of the Parcelable class. Nothing is read from
         * the given Parcel.
         * 
         * @param source - The Parcel to read the object's data from.
         * @return - Returns a new instance of the Parcelable class.
         * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
         */
        public AudioItem createFromParcel(Parcel source)
        {
            // Nothing is read, matching writeToParcel, which writes nothing. If fields are added,
            // both methods must handle them in the same order.
            return new AudioItem();
        }

        /**
         * Create a new array of the Parcelable class.
         * 
         * @param size - Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         *         initialized to null.
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

}
