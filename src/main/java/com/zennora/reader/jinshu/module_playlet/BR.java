package com.zennora.reader.jinshu.module_playlet;

/**
 * Binding-variable ids of this module's layouts; the ids the app's BR has keep their values there.
 */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 5;
    public static final int layoutManager = 67;
    public static final int tabSelectedListener = 122;
    public static final int state = 144;
    public static final int clickProxy = 145;
    public static final int pageChangeCallback = 146;
}
