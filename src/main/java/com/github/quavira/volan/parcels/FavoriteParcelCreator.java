/*
 * Creator behind FavoriteParcel.CREATOR: createFromParcel rebuilds a parcel through the Parcel
 * constructor, and newArray allocates a typed array of the given size with null slots.
 */
package com.github.quavira.volan.parcels;

import android.os.Parcel;
import android.os.Parcelable;

final class FavoriteParcelCreator implements Parcelable.Creator {

    public FavoriteParcel createFavoriteParcel(Parcel in) {
        return new FavoriteParcel(in);
    }

    public FavoriteParcel[] newFavoriteParcelArray(int size) {
        return new FavoriteParcel[size];
    }

    @Override
    public FavoriteParcel createFromParcel(Parcel in) {
        return createFavoriteParcel(in);
    }

    @Override
    public FavoriteParcel[] newArray(int size) {
        return newFavoriteParcelArray(size);
    }
}
