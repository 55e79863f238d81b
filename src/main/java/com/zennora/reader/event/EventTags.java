package com.zennora.reader.event;

/**
 * Tags that tell which page asked for a chapter list event.
 */
public class EventTags {

    public static final String DOWNLOAD_ACTIVITY = "download_activity";

    public static final String BOOK_CHAPTER_FRAGMENT = "book_chapter_fragment";
}
