/*
 * Carries a Favorite into a newly started activity and back out of that activity's intent. start
 * copies each Favorite field into a FavoriteParcelBuilder and stores the resulting FavoriteParcel
 * under the extra key "busLineHolder". fromIntent reads the same key and copies the fields into a
 * FavoriteBuilder, so both methods must keep the key and the field pairings in step.
 */
package com.github.quavira.volan.parcels;

import android.content.Context;
import android.content.Intent;

import com.github.quavira.volan.model.Favorite;
import com.github.quavira.volan.model.FavoriteBuilder;

public class FavoriteIntents {
    public static void start(Context packageContext, Favorite favorite, Class<?> cls) {
        FavoriteParcelBuilder builder = new FavoriteParcelBuilder();
        builder
            .setCity(favorite.getCity())
            .setDirection(favorite.getDirection())
            .setFromStopId(favorite.getStopFrom())
            .setFromName(favorite.getStopFromName())
            .setLine(favorite.getLineName())
            .setToStopId(favorite.getStopTo())
            .setToName(favorite.getStopToName());

        // FLAG_ACTIVITY_NEW_TASK lets the activity start from any Context, not only an Activity;
        // setFlags replaces any flags set earlier on this intent.
        Intent intent = new Intent(packageContext, cls)
            .putExtra("busLineHolder", builder.build())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        packageContext.startActivity(intent);
    }

    public static Favorite fromIntent(Intent intent) {
        // Stays null when the intent carries no extras bundle at all.
        Favorite favorite = null;
        if (intent.getExtras() != null) {
            FavoriteParcel parcel = intent.getExtras().getParcelable("busLineHolder");
            FavoriteBuilder builder = new FavoriteBuilder();
            builder
                .setCity(parcel.getCity())
                .setDirection(parcel.getDirection())
                .setStopFrom(parcel.getFromStopId())
                .setStopFromName(parcel.getFromName())
                .setLineName(parcel.getLine())
                .setStopTo(parcel.getToStopId())
                .setStopToName(parcel.getToName())
                    ;

            favorite = builder.build();
        }
        return favorite;
    }
}
