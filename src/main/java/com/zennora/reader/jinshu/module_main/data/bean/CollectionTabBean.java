/*
 * Describes a named tab spanning a start number and an end number, and implements Parcelable so it
 * can be written to and restored from a Parcel. writeToParcel and the Parcel constructor must stay
 * in step, both handling tabName, then startNumber, then endNumber. CREATOR rebuilds instances
 * through that constructor.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CollectionTabBean implements Parcelable {
    private int startNumber;
    private int endNumber;
    private String tabName;

    public CollectionTabBean() {
    }

    public int getEndNumber() {
        return endNumber;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public String getTabName() {
        return tabName;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }


    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Reordering or adding a write without the same change in CollectionTabBean(Parcel) shifts
        // every later read.
        dest.writeString(this.tabName);
        dest.writeInt(this.startNumber);
        dest.writeInt(this.endNumber);
    }

    public CollectionTabBean(Parcel in) {
        this.tabName = in.readString();
        this.startNumber = in.readInt();
        this.endNumber = in.readInt();
    }

    public static final Creator<CollectionTabBean> CREATOR = new Creator<CollectionTabBean>() {
        @Override
        public CollectionTabBean createFromParcel(Parcel source) {
            return new CollectionTabBean(source);
        }

        @Override
        public CollectionTabBean[] newArray(int size) {
            return new CollectionTabBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor.
        return 0;
    }
}
