/*
 * Holds a name and a phone number and writes them into an Android Parcel. This lets the object
 * travel between components and be rebuilt on the other side through CREATOR.
 */
package com.aldalor.netauction.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A device contact; the pickers hand it back as the Parcelable extra "contact". */
public class Contact implements Parcelable {
    private String name;
    private String userPhone;

    public Contact() {
    }

    /**
     * Reads the two strings in the same order that writeToParcel writes them. Changing one order
     * without the other would swap name and phone.
     */
    protected Contact(Parcel in) {
        name = in.readString();
        userPhone = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Contact objects, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(userPhone);
    }
}
