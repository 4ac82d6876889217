/*
 * Fluent builder for FavoriteParcel. Each setter stores one field and returns the same builder so
 * calls can be chained, and build passes the collected values to the package-private constructor.
 * Fields left unset stay null, yet writeToParcel later needs city and direction to be set.
 */
package com.github.quavira.volan.parcels;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.timetable.StopId;

public class FavoriteParcelBuilder {
    private City city;
    private String line;
    private Direction direction;
    private StopId fromStopId;
    private String fromName;
    private StopId toStopId;
    private String toName;

    public FavoriteParcelBuilder setCity(City city) {
        this.city = city;
        return this;
    }

    public FavoriteParcelBuilder setLine(String line) {
        this.line = line;
        return this;
    }

    public FavoriteParcelBuilder setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public FavoriteParcelBuilder setFromStopId(StopId fromStopId) {
        this.fromStopId = fromStopId;
        return this;
    }

    public FavoriteParcelBuilder setFromName(String fromName) {
        this.fromName = fromName;
        return this;
    }

    public FavoriteParcelBuilder setToStopId(StopId toStopId) {
        this.toStopId = toStopId;
        return this;
    }

    public FavoriteParcelBuilder setToName(String toName) {
        this.toName = toName;
        return this;
    }

    /**
     * The builder is not reset, so calling build again after more setters yields a separate parcel
     * carrying the updated values.
     */
    public FavoriteParcel build() {
        return new FavoriteParcel(city, line, direction, fromStopId, fromName, toStopId, toName);
    }
}
