package com.zennora.reader.jinshu.module_reader;

/**
 * The variable ids of this module's bound layouts; those its mapper names keep the ids it gives them.
 */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 5;
    public static final int click = 16;
    public static final int itemDecoration = 26;
    public static final int vm = 60;
    public static final int fragment = 61;
    public static final int layoutManager = 62;
    public static final int chapterSeekListener = 63;
    public static final int brightnessSeekListener = 64;
}
