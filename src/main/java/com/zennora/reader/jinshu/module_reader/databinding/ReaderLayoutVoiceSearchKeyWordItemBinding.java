/*
 * Declares the keyword and type texts of a search suggestion row; both are final and fixed at
 * construction, and the static base leaves writing their text to the code that shows the
 * suggestion.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of reader_layout_voice_search_key_word_item: a search suggestion: the word and its kind.
 */
public abstract class ReaderLayoutVoiceSearchKeyWordItemBinding extends StaticLayoutBinding {
    public final TextView tvKeyword;
    public final TextView tvType;

    protected ReaderLayoutVoiceSearchKeyWordItemBinding(DataBindingComponent bindingComponent, View root,
            TextView tvKeyword, TextView tvType) {
        super(bindingComponent, root);
        this.tvKeyword = tvKeyword;
        this.tvType = tvType;
    }
}
