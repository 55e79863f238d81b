package com.zennora.reader.jinshu.module_main;

/**
 * Binding-variable ids of this module's layouts; the ids the app's BR has keep their values there.
 */
public class BR {
    public static final int _all = 0;
    public static final int click = 25;
    public static final int vm = 141;
    public static final int checkedChangeListener = 142;
    public static final int textChange = 143;
}
