/*
 * Thin facade over FavoriteStore for listing, adding, removing, updating and looking up favorites,
 * and for deleting all favorites of a city. Each call goes straight to the store that the
 * constructor creates from the given context.
 */
package com.github.quavira.volan.services;

import android.content.Context;

import com.github.quavira.value.ValueHolder;
import com.github.quavira.volan.data.FavoriteStore;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.Favorite;

import java.util.List;

public class FavoriteService {

    private final Context context;
    private FavoriteStore store;

    public FavoriteService(Context context) {
        this.context = context;
        store = new FavoriteStore(this.context);
    }

    public List getFavorites() {
        return store.getAll();
    }

    public void addFavorite(Favorite favorite) {
        store.insert(favorite);
    }

    public void removeFavorite(Favorite favorite) {
        store.remove(favorite);
    }

    public void updateFavorite(Favorite favorite) {
        store.update(favorite);
    }

    public void deleteByCity(City city) {
        // The store's delete takes a ValueHolder, so the city is wrapped before the call.
        ValueHolder cityHolder = new ValueHolder(city);
        store.delete(cityHolder);
    }

    public Boolean hasFavorite(Favorite favorite) {
        // True when the store finds a matching entry, false when find returns null.
        return store.find(favorite) != null;
    }
}
