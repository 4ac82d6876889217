/*
 * Bridges the app's model Favorite and the persistence package's Favorite, handing every operation
 * to a FavoritesDao that the constructor creates over the given context. The find, getAll, insert
 * and remove methods each copy the same seven fields (city, line name, direction, both stop ids
 * and both stop names) into a builder on the other side. Lookups go model to database and back
 * again, while writes go model to database only. The update method is a remove followed by an
 * insert of the same favorite, and delete removes by city through the DAO.
 */
package com.github.quavira.volan.data;

import android.content.Context;

import com.github.quavira.holder.Holder;
import com.github.quavira.value.ValueHolder;
import com.github.quavira.volan.favorites.FavoritesDao;
import com.github.quavira.volan.model.Favorite;
import com.github.quavira.volan.model.FavoriteBuilder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStore {

    private final Context context;

    /**
     * Created once in the constructor and used by every method, so all calls on one store go
     * through the same DAO instance.
     */
    private final FavoritesDao database;

    public FavoriteStore(Context context) {
        this.context = context;
        this.database = new FavoritesDao(context);
    }

    /**
     * Converts the query into a database favorite and lets the DAO decide what counts as a match.
     * The hit is then copied field by field back into a new model object.
     */
    public Favorite find(Favorite favorite) {
        com.github.quavira.volan.favorites.FavoriteBuilder dbFavoriteBuilder = new com.github.quavira.volan.favorites.FavoriteBuilder();
        dbFavoriteBuilder.setCity(favorite.getCity());
        dbFavoriteBuilder.setLineName(favorite.getLineName());
        dbFavoriteBuilder.setDirection(favorite.getDirection());
        dbFavoriteBuilder.setStopTo(favorite.getStopTo());
        dbFavoriteBuilder.setStopFrom(favorite.getStopFrom());
        dbFavoriteBuilder.setStopFromName(favorite.getStopFromName());
        dbFavoriteBuilder.setStopToName(favorite.getStopToName());

        com.github.quavira.volan.favorites.Favorite dbFavorite = database.findFavorite(dbFavoriteBuilder.build());
        // Stays null when the DAO finds nothing, so callers must check for null before using the
        // result.
        Favorite found = null;
        if (dbFavorite != null) {
            FavoriteBuilder builder = new FavoriteBuilder();
            builder.setCity(dbFavorite.getCity());
            builder.setLineName(dbFavorite.getLineName());
            builder.setDirection(dbFavorite.getDirection());
            builder.setStopTo(dbFavorite.getStopTo());
            builder.setStopFrom(dbFavorite.getStopFrom());
            builder.setStopFromName(dbFavorite.getStopFromName());
            builder.setStopToName(dbFavorite.getStopToName());
            found = builder.build();
        }

        return found;
    }

    /**
     * Returns a raw List whose elements are model Favorites, in the order the DAO yields them. An
     * empty database gives an empty list, never null.
     */
    public List getAll() {
        List<Favorite> favorites = new ArrayList<>();
        // The cast is unchecked, so an element of another type would only fail with a
        // ClassCastException inside this loop.
        for (com.github.quavira.volan.favorites.Favorite dbFavorite : (List<com.github.quavira.volan.favorites.Favorite>) database.getAllFavorites()) {
            FavoriteBuilder builder = new FavoriteBuilder();
            builder.setCity(dbFavorite.getCity());
            builder.setLineName(dbFavorite.getLineName());
            builder.setDirection(dbFavorite.getDirection());
            builder.setStopTo(dbFavorite.getStopTo());
            builder.setStopFrom(dbFavorite.getStopFrom());
            builder.setStopFromName(dbFavorite.getStopFromName());
            builder.setStopToName(dbFavorite.getStopToName());

            favorites.add(builder.build());
        }

        return favorites;
    }

    /**
     * Only the seven copied fields reach the DAO. Whatever the DAO does with a duplicate is left
     * to its insert.
     */
    public void insert(Favorite favorite) {
        com.github.quavira.volan.favorites.FavoriteBuilder builder = new com.github.quavira.volan.favorites.FavoriteBuilder();
        builder.setCity(favorite.getCity());
        builder.setLineName(favorite.getLineName());
        builder.setDirection(favorite.getDirection());
        builder.setStopTo(favorite.getStopTo());
        builder.setStopFrom(favorite.getStopFrom());
        builder.setStopFromName(favorite.getStopFromName());
        builder.setStopToName(favorite.getStopToName());

        database.insert(builder.build());
    }

    /**
     * Builds the same seven-field database favorite as insert, so the DAO's delete sees exactly
     * what an insert of this favorite would have stored.
     */
    public void remove(Favorite favorite) {
        com.github.quavira.volan.favorites.FavoriteBuilder builder = new com.github.quavira.volan.favorites.FavoriteBuilder();
        builder.setCity(favorite.getCity());
        builder.setLineName(favorite.getLineName());
        builder.setDirection(favorite.getDirection());
        builder.setStopTo(favorite.getStopTo());
        builder.setStopFrom(favorite.getStopFrom());
        builder.setStopFromName(favorite.getStopFromName());
        builder.setStopToName(favorite.getStopToName());

        database.delete(builder.build());
    }

    /**
     * Replaces the kept favorite of the same line, city, stop and direction.
     */
    public void update(Favorite favorite) {
        // Removal runs first so that the insert that follows leaves one fresh entry. A favorite
        // with no stored match is still inserted, because nothing here checks whether the remove
        // hit anything.
        remove(favorite);
        insert(favorite);
    }

    public void delete(ValueHolder holder) {
        // The held value is handed on unchanged inside a new Holder, which is the type
        // deleteByCity takes.
        Holder cityHolder = new Holder(holder.get());
        database.deleteByCity(cityHolder);
    }
}
