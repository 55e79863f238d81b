package com.zennora.reader.jinshu.module_category;

/**
 * Binding-variable ids of this module's layouts; the ids the app's BR has keep their values there.
 */
public class BR {
    public static final int _all = 0;
    public static final int filterAdapter = 44;
    public static final int filterLayoutManager = 45;
    public static final int itemShowListener = 62;
    public static final int state = 144;
    public static final int categoryAdapter = 147;
    public static final int categoryLayoutManager = 148;
}
