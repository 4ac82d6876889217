/*
 * Checks off the UI thread whether the shown line is a stored favorite, then sets the filled or
 * border heart on the activity's menu item. It reads lineState and favoriteItem, and its callers
 * start it only once both are set.
 */
package com.github.quavira.volan.activities.busline;

import android.os.AsyncTask;

import com.github.quavira.volan.R;
import com.github.quavira.volan.model.Favorite;

class FavoriteStateTask extends AsyncTask<Void, Void, Boolean> {
  final BuslineActivity activity;

  FavoriteStateTask(final BuslineActivity activity) {
    this.activity = activity;
  }


  @Override
  protected Boolean doInBackground(final Void... params) {
    return checkFavorite(params);
  }

  @Override
  protected void onPostExecute(final Boolean isFavorite) {
    updateFavoriteIcon(isFavorite);
  }

  /**
   * The params are ignored; the Favorite is built from the activity's current lineState, so a
   * changed stop or direction is part of the lookup.
   */
  protected Boolean checkFavorite(final Void... params) {
    final Favorite favorite = activity.lineState.toFavorite();
    return activity.favoriteService.hasFavorite(favorite);
  }

  /**
   * Runs on the UI thread; a filled heart means stored and a border heart means not stored, in
   * black or white to match the title text colour.
   */
  protected void updateFavoriteIcon(final Boolean isFavorite) {
    if (isFavorite) {
      if (activity.settings.isTextBlack()) {
        activity.favoriteItem.setIcon(R.drawable.ic_favorite_black);
      } else {
        activity.favoriteItem.setIcon(R.drawable.ic_favorite_white_24dp);
      }
    } else {
      if (activity.settings.isTextBlack()) {
        activity.favoriteItem.setIcon(R.drawable.ic_favorite_border_black);
      } else {
        activity.favoriteItem.setIcon(R.drawable.ic_favorite_border_white_24dp);
      }
    }
  }
}
