/*
 * Region is a Parcelable with an id, a name and a count, so it can be passed between Android
 * components in an Intent or Bundle. The parcel format is id, name, then num, in that order.
 */
package com.rennevel.aldalor.netauction.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Region implements Parcelable {
    private String id;
    private String name;
    private int num;

    /**
     * Rebuilds a Region by reading fields in exactly the order writeToParcel wrote them. Changing
     * either side without the other shifts every later field.
     */
    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills id and the
            // second fills name.
            Region region = new Region(in.readString(), in.readString());
            // num has no constructor parameter, so it is set directly after construction.
            region.num = in.readInt();
            return region;
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    public Region() {
    }

    public Region(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(num);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
