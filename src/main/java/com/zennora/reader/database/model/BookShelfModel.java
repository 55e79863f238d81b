package com.zennora.reader.database.model;

import java.io.Serializable;

/**
 * One row of the bookshelf table (UserContract.BookshelfEntry). A shelf feed ad travels in the
 * same list as the books: it is a model with ad_mode set and the ad_* fields filled, and is never
 * written to the table.
 */
public class BookShelfModel implements Serializable {
    public int book_id;
    public String book_name;
    public String author_name;
    public String cover;
    public String tag_url;
    public int last_update_chapter_id;
    public String last_update_chapter_name;
    public String last_update_chapter_time;
    public int version;
    /** 1 when the book is marked deleted but still kept until the next sync */
    public int deleted;
    /** seconds since the epoch when the book was put on the shelf */
    public int created;
    /** 1 when the server reports a chapter newer than the one last seen */
    public int new_update;
    public int disable_dl;
    /** how the book is sold (2, 3 and 4: bought as a whole); has_buy 1 once it is bought */
    public int book_type;
    public int has_buy;

    /** when true, adding the book to the shelf shows no tip */
    public boolean silence;

    /** ad_mode 2: small-image ad, 3: big-image ad, 0: a book */
    public int ad_mode;
    public String ad_id;
    public String ad_cover;
    public String ad_title;
    public String ad_description;
    public int ad_interaction_type;
}
