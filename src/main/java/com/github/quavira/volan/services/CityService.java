/*
 * Reacts to a city's removal by deleting its favourites through a FavoriteService it creates from
 * the given context.
 */
package com.github.quavira.volan.services;

import android.content.Context;

import com.github.quavira.volan.model.City;

public class CityService {
    private final FavoriteService favoriteService;

    public CityService(Context context) {
        favoriteService = new FavoriteService(context);
    }

    /**
     * A removed city's favourites go with its database.
     */
    public void onCityRemoved(City city) {
        favoriteService.deleteByCity(city);
    }
}
