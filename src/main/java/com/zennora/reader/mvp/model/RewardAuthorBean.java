/*
 * Carries reward target data between screens as a Parcelable. Setters fill the name, cover, mark,
 * and book and chapter ids; writeToParcel flattens them, and the protected constructor, reached
 * through CREATOR, reads them back. The write and read order must match field for field.
 */
package com.zennora.reader.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author and book a reward (tip) goes to, handed to the reward-author page. chapterId -1
 * means the reward is not tied to a chapter.
 */
public class RewardAuthorBean implements Parcelable {
    private String name;
    private String bookCover;
    private int bookMark;
    private int bookId;
    private int chapterId;

    /**
     * Leaves strings null and ints 0, so chapterId reads 0, not -1, unless it is set.
     */
    public RewardAuthorBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: name, cover, mark, bookId, chapterId. A new
     * field must go at the same position in both.
     */
    protected RewardAuthorBean(Parcel in) {
        name = in.readString();
        bookCover = in.readString();
        bookMark = in.readInt();
        bookId = in.readInt();
        chapterId = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild the object from a
     * Parcel.
     */
    public static final Creator<RewardAuthorBean> CREATOR = new Creator<RewardAuthorBean>() {
        @Override
        public RewardAuthorBean createFromParcel(Parcel in) {
            return new RewardAuthorBean(in);
        }

        @Override
        public RewardAuthorBean[] newArray(int size) {
            return new RewardAuthorBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bookCover);
        dest.writeInt(bookMark);
        dest.writeInt(bookId);
        dest.writeInt(chapterId);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no special objects such as file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public void setBookMark(int bookMark) {
        this.bookMark = bookMark;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }
}
