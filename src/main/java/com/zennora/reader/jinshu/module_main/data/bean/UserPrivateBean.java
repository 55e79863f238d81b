package com.zennora.reader.jinshu.module_main.data.bean;

/**
 * The server's answer to a privacy mode change: whether it was saved, and the mode it holds now.
 */
public class UserPrivateBean {
    private boolean result;
    private int is_private;

    public boolean isResult() {
        return result;
    }

    public int getIs_private() {
        return is_private;
    }
}
