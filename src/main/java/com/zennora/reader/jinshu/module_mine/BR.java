package com.zennora.reader.jinshu.module_mine;

/**
 * Binding-variable ids of the mine module's layouts, the same as the app's for the same name.
 */
public class BR {
    public static final int textChange = com.zennora.reader.jinshu.module_main.BR.textChange;
}
