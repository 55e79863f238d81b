/*
 * Carries the share screen's content across an Intent or Bundle as a Parcelable. writeToParcel
 * writes the five fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.zennora.reader.jinshu.lib_common.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the share screen shares: a link (shareType 1) with its title, text and cover.
 */
public class BaseShareBean implements Parcelable {
    public int shareType;
    public String linkUrl;
    public String title;
    public String description;
    public String coverUrl;

    public BaseShareBean() {
    }

    /**
     * Reads must match writeToParcel field for field, since reordering or adding a field on one
     * side only shifts every later value.
     */
    protected BaseShareBean(Parcel in) {
        shareType = in.readInt();
        linkUrl = in.readString();
        title = in.readString();
        description = in.readString();
        coverUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeString(linkUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(coverUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<BaseShareBean> CREATOR = new Creator<BaseShareBean>() {
        @Override
        public BaseShareBean createFromParcel(Parcel in) {
            return new BaseShareBean(in);
        }

        @Override
        public BaseShareBean[] newArray(int size) {
            return new BaseShareBean[size];
        }
    };
}
