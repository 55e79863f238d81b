package com.zennora.reader.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * The "I agree to the pay agreement" box shown above a pay button; a visible, unchecked box blocks
 * the charge.
 */
public class PrivacyCheckBox extends AppCompatCheckBox {

    public PrivacyCheckBox(Context context) {
        super(context);
    }

    public PrivacyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPrivacyChecked() {
        return isChecked();
    }
}
