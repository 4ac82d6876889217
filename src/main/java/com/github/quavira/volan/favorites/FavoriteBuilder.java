/*
 * Fluent builder for Favorite. Each setter stores one field and returns the same builder so calls
 * chain, and build passes the current values to Favorite's package-private constructor. Unset
 * fields keep Java defaults, null references and id 0, and nothing is validated. FavoritesDao uses
 * it to turn each cursor row into a Favorite.
 */
package com.github.quavira.volan.favorites;

import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.timetable.StopId;
import com.github.quavira.volan.common.Direction;

public class FavoriteBuilder {
    private long id;
    private City city;
    private String lineName;
    private Direction direction;
    private StopId stopFrom;
    private String stopFromName;
    private StopId stopTo;
    private String stopToName;

    public FavoriteBuilder() {
    }

    public FavoriteBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public FavoriteBuilder setCity(City city) {
        this.city = city;
        return this;
    }

    public FavoriteBuilder setLineName(String lineName) {
        this.lineName = lineName;
        return this;
    }

    public FavoriteBuilder setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public FavoriteBuilder setStopFrom(StopId stopFrom) {
        this.stopFrom = stopFrom;
        return this;
    }

    public FavoriteBuilder setStopFromName(String stopFromName) {
        this.stopFromName = stopFromName;
        return this;
    }

    public FavoriteBuilder setStopTo(StopId stopTo) {
        this.stopTo = stopTo;
        return this;
    }

    public FavoriteBuilder setStopToName(String stopToName) {
        this.stopToName = stopToName;
        return this;
    }

    /**
     * The builder can be reused: each call makes a new Favorite from the values set so far,
     * sharing any referenced objects.
     */
    public Favorite build() {
        return new Favorite(id, city, lineName, direction, stopFrom, stopFromName, stopTo, stopToName);
    }
}
