/*
 * A Parcelable with no content: writeToParcel writes nothing and createFromParcel returns a new
 * instance without reading, so a parcel round trip yields an equal but empty item.
 */
package com.mivorio.dev660614.app721521;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the playback service hands on with its state.
 */
public class AudioItem implements Parcelable {

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors or other special objects are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
