/*
 * Parcelable snapshot of a favorite's city, line, direction and both stops, used to pass it
 * between components. writeToParcel flattens all seven fields into one string array. The Parcel
 * constructor, reached through CREATOR, reads that array back by position, so both sides must list
 * the fields in the same order.
 */
package com.github.quavira.volan.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.timetable.StopId;

public class FavoriteParcel implements Parcelable {
    private City city;
    private String line;
    private Direction direction;
    private StopId fromStopId;
    private String fromName;
    private StopId toStopId;
    private String toName;

    FavoriteParcel() {

    }

    FavoriteParcel(City city, String line, Direction direction, StopId fromStopId, String fromName, StopId toStopId, String toName) {
        this.city = city;
        this.line = line;
        this.direction = direction;
        this.fromStopId = fromStopId;
        this.fromName = fromName;
        this.toStopId = toStopId;
        this.toName = toName;
    }

    public City getCity() {
        return city;
    }

    public String getLine() {
        return line;
    }

    public Direction getDirection() {
        return direction;
    }

    public String getFromName() {
        return fromName;
    }

    public String getToName() {
        return toName;
    }

    public StopId getFromStopId() {
        return fromStopId;
    }

    public StopId getToStopId() {
        return toStopId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int ignored) {
        // city and direction must be non-null here because methods are called on them. The stop
        // ids may be null; they are written as null strings, and the constructor below turns null
        // back into a null StopId.
        String[] data = new String[]{
                city.name(),
                line,
                direction.toString(),
                fromStopId == null ? null : fromStopId.getId(),
                fromName,
                toStopId == null ? null : toStopId.getId(),
                toName
        };
        dest.writeStringArray(data);
    }

    /**
     * Android finds a Parcelable's creator through this static CREATOR field, so the field must
     * keep this name.
     */
    public static final Creator CREATOR = new FavoriteParcelCreator();

    public FavoriteParcel(Parcel in){
        // The array length must equal the seven entries written by writeToParcel.
        String[] data = new String[7];
        in.readStringArray(data);

        city = City.valueOf(data[0]);
        line = data[1];
        // Direction.valueOf expects a constant's name, so the text written by direction.toString()
        // must be that name.
        direction = Direction.valueOf(data[2]);
        fromStopId = data[3] == null ? null : new StopId(data[3]);
        fromName = data[4];
        toStopId = data[5] == null ? null : new StopId(data[5]);
        toName = data[6];
    }
}
