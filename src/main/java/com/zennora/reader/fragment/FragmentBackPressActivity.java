package com.zennora.reader.fragment;

/**
 * A host screen that offers Back to one of its fragments before handling it itself.
 */
public interface FragmentBackPressActivity {

    void setBackPressFragment(BackPressFragment fragment);
}
