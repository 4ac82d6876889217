/*
 * Wraps the app's default SharedPreferences in a lazily created singleton. It stores the current
 * city, storage type, update method and an update-received flag, and derives theme colours from a
 * stored title colour. The current city is kept as the enum name, with an empty string meaning
 * none, and the update method is kept as its ordinal with -1 meaning unset. Text colour is chosen
 * by a weighted brightness of the title colour, and writes use apply().
 */
package com.github.quavira.volan.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.c.logging.Logger;
import com.c.logging.LoggerFactory;
import com.github.quavira.volan.R;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.StorageType;
import com.github.quavira.volan.model.UpdateMethod;

public class AppPreferences {

    private static final Logger logger = LoggerFactory.getLogger(AppPreferences.class);

    /**
     * Created on the first getInstance call and reused afterwards. It is guarded by the lock
     * below.
     */
    private static AppPreferences instance;

    private static final Object lock = new Object();

    private final Context context;

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the first caller's context matters, and its application context is the one kept, so
     * later contexts are ignored.
     */
    public static AppPreferences getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppPreferences(context.getApplicationContext());
            }
            return instance;
        }
    }

    public City getCurrentCity() {
        // With no city stored this calls City.valueOf(""), which throws IllegalArgumentException.
        // Check hasCurrentCity first, as isCurrentCity does.
        return City.valueOf(prefs.getString("currentCity", ""));
    }

    public boolean isCurrentCity(City city) {
        return hasCurrentCity() ? getCurrentCity().equals(city) : false;
    }

    public boolean hasCurrentCity() {
        return !"".equals(prefs.getString("currentCity", ""));
    }

    public void setCurrentCity(City city) {
        prefs.edit().putString("currentCity", city.name()).apply();
    }

    public void clearCurrentCity() {
        // Stores an empty string rather than removing the key. hasCurrentCity treats both the same
        // way.
        prefs.edit().putString("currentCity", "").apply();
    }

    public boolean isTextBlack() {
        return Color.BLACK == getTextColor();
    }

    public boolean isTitleLight() {
        int titleColor = getTitleColor();
        int titleRed = Color.red(titleColor);
        int titleGreen = Color.green(titleColor);
        int titleBlue = Color.blue(titleColor);
        // perceived brightness of the title color
        long titleBrightness = (titleRed * 299 + titleGreen * 587 + titleBlue * 114) / 1000;

        // The weights add up to 1000, so brightness runs from 0 to 255. Pure white gives 255 and
        // counts as light, while pure blue gives 29 and does not.
        return titleBrightness >= 230;
    }

    public int getTitleColor() {
        // The blue colour resource is used until a title colour has been saved.
        int defaultColor = context.getResources().getColor(R.color.blue);
        return prefs.getInt("appThemeTitleColor", defaultColor);
    }

    public int getTextColor() {
        int titleColor = getTitleColor();
        int titleRed = Color.red(titleColor);
        int titleGreen = Color.green(titleColor);
        int titleBlue = Color.blue(titleColor);
        // perceived brightness of the title color
        long titleBrightness = (titleRed * 299 + titleGreen * 587 + titleBlue * 114) / 1000;

        // Yellow (255,255,0) gives 225, which is 140 or more, so the text is black. Pure blue
        // gives 29, so the text is white.
        return titleBrightness >= 140 ? Color.BLACK : Color.WHITE;
    }

    /**
     * The text colour as hex: black or white, whichever reads on the title colour.
     */
    public String getTextColorHex() {
        // The mask drops the alpha byte, so BLACK gives "#000000" and WHITE gives "#FFFFFF".
        return String.format("#%06X", (0xFFFFFF & getTextColor()));
    }

    public int getVisibleTitleColor() {
        // On a light title, where the text is black, this returns black instead of the title
        // colour. Otherwise it returns the title colour itself.
        return getTextColor() != Color.BLACK ? getTitleColor() : Color.BLACK;
    }

    public void setStorage(StorageType storageType) {
        prefs.edit().putString("storage", storageType.name()).apply();
    }

    public StorageType getStorage() {
        String storageTypeName = prefs.getString("storage", "");

        // An empty value defaults to INTERNAL. A stored name that is not a StorageType constant
        // makes valueOf throw IllegalArgumentException.
        return "".equals(storageTypeName) ? StorageType.INTERNAL : StorageType.valueOf(storageTypeName);
    }

    public UpdateMethod getUpdateMethod() {
        int updateMethodOrdinal = prefs.getInt("updateMethod", -1);

        // -1 marks a value never saved and maps to MANUALLY. Because the ordinal is what is
        // stored, reordering UpdateMethod constants would change the meaning of saved values.
        return -1 != updateMethodOrdinal ? UpdateMethod.fromOrdinal(updateMethodOrdinal): UpdateMethod.MANUALLY;
    }

    public void setUpdateMethod(UpdateMethod updateMethod) {
        prefs.edit().putInt("updateMethod", updateMethod.ordinal()).apply();
    }

    public boolean isUpdateReceived() {
        // Defaults to false until setUpdateReceived has stored a value.
        return prefs.getBoolean("UPDATE_RECEIVED", false);
    }

    public void setUpdateReceived(boolean updateReceived) {
        prefs.edit().putBoolean("UPDATE_RECEIVED", updateReceived).apply();
    }
}
