/*
 * Base activity that turns auto sizing on for subclasses and reports a design size of zero.
 */
package com.zennora.reader.activity;

import com.zennora.reader.view.autosize.support.AutoSizeSupport;

public abstract class BaseAutoSizeActivity extends BaseActivity implements AutoSizeSupport {

    @Override
    public boolean isAutoSizeEnabled() {
        return true;
    }

    @Override
    public float getDesignSize() {
        return 0F;
    }
}
