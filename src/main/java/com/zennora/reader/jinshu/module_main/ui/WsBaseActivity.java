package com.zennora.reader.jinshu.module_main.ui;

import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;

/**
 * Base of the main module's screens.
 */
public abstract class WsBaseActivity extends BaseActivity {
}
