/*
 * Flips the stored favorite state of the shown line in the background, then sets the heart on the
 * tapped menu item and sends a local broadcast so the favorite list reloads. The Boolean passed
 * between the two steps is the new state, not the old one.
 */
package com.github.quavira.volan.activities.busline;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;

import com.github.quavira.volan.R;
import com.github.quavira.volan.model.Favorite;

class ToggleFavoriteTask extends AsyncTask<Void, Void, Boolean> {
  final BuslineActivity activity;
  /**
   * The item that was tapped, passed from onOptionsItemSelected, rather than the activity's
   * favoriteItem field.
   */
  final MenuItem favoriteItem;

  ToggleFavoriteTask(final BuslineActivity activity, final MenuItem favoriteItem) {
    this.activity = activity;
    this.favoriteItem = favoriteItem;
  }


  @Override
  protected Boolean doInBackground(final Void... params) {
    return toggleFavorite(params);
  }

  @Override
  protected void onPostExecute(final Boolean isFavorite) {
    updateFavoriteIcon(isFavorite);
  }

  /**
   * Checks and then adds or removes. The return value is the state after the change: true means
   * the line is now stored.
   */
  protected Boolean toggleFavorite(final Void... params) {
    final Favorite favorite = activity.lineState.toFavorite();
    final Boolean isFavorite;
    if (activity.favoriteService.hasFavorite(favorite)) {
      activity.favoriteService.removeFavorite(favorite);
      isFavorite = false;
    } else {
      activity.favoriteService.addFavorite(favorite);
      isFavorite = true;
    }
    return isFavorite;
  }

  /**
   * Runs on the UI thread with the new state: a filled heart when stored, a border heart when
   * removed, in black or white to match the title text.
   */
  protected void updateFavoriteIcon(final Boolean isFavorite) {
    if (isFavorite) {
      if (activity.settings.isTextBlack()) {
        favoriteItem.setIcon(R.drawable.ic_favorite_black);
      } else {
        favoriteItem.setIcon(R.drawable.ic_favorite_white_24dp);
      }
    } else {
      if (activity.settings.isTextBlack()) {
        favoriteItem.setIcon(R.drawable.ic_favorite_border_black);
      } else {
        favoriteItem.setIcon(R.drawable.ic_favorite_border_white_24dp);
      }
    }

    // tell the favorite list to reload
    LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("com.github.quavira.volan.UPDATE_FAVORITE_LIST"));
  }
}
