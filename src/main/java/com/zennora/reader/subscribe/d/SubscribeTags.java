package com.zennora.reader.subscribe.d;

/**
 * The from-tags with which the two chapter subscribe panels open the charge page.
 */
public class SubscribeTags {
    public static final String TAG_ONE = "ChapterSubscribeView";
    public static final String TAG_TWO = "ChapterBatchSubscribeView";
}
