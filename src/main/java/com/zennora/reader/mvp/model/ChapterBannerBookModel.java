package com.zennora.reader.mvp.model;

/**
 * A book shown in the chapter-end recommendation banner.
 */
public class ChapterBannerBookModel extends BookInfoBean {
}
