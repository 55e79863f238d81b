/*
 * Lists four fixed backgrounds, each row painted with its colour and showing its name. The row
 * whose bgIndex equals the reader setting's current index is marked selected. A tap passes the
 * row's type and index to the fragment's selectBackground; a row's mark only changes when the row
 * is rebound.
 */
package com.zennora.reader.jinshu.module_reader.adapter;

import androidx.core.content.ContextCompat;

import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.jinshu.module_reader.data.bean.MoreReaderBgBean;
import com.zennora.reader.jinshu.module_reader.databinding.ReaderMoreBgItemBinding;
import com.zennora.reader.jinshu.module_reader.ui.fragment.LocalReadBookFragment;
import com.zennora.reader.jinshu.module_reader.view.reader.config.ReaderSetting;

import java.util.Arrays;

/**
 * The local reader's background panel: the reading backgrounds, the one in use marked; a tap
 * selects one on the reader page.
 */
public class LocalReaderMoreBgAdapter extends BaseBindingAdapter<MoreReaderBgBean, ReaderMoreBgItemBinding> {
    private final LocalReadBookFragment fragment;

    public LocalReaderMoreBgAdapter(LocalReadBookFragment fragment) {
        // All four have bgType 0 and indexes 1 to 4, so the mark matches by index alone, and a
        // current index of 0 or above 4 marks no row.
        super(R.layout.reader_more_bg_item, Arrays.asList(
                new MoreReaderBgBean(0, 1, R.color.reader_bg_1, "Paper"),
                new MoreReaderBgBean(0, 2, R.color.reader_bg_2, "Parchment"),
                new MoreReaderBgBean(0, 3, R.color.reader_bg_3, "Mint"),
                new MoreReaderBgBean(0, 4, R.color.reader_bg_4, "Sky")));
        this.fragment = fragment;
    }

    @Override
    protected void onBindItem(ReaderMoreBgItemBinding binding, MoreReaderBgBean item, int position) {
        binding.bgView.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), item.colorRes));
        binding.nameTv.setText(item.name);
        // With a current index of 3, only the Mint row is selected.
        binding.getRoot().setSelected(item.bgIndex == ReaderSetting.getInstance().getBgIndex());
        // The listener is set again on every bind, so a recycled row sends its current item, not
        // the one it showed before.
        binding.getRoot().setOnClickListener(v -> fragment.selectBackground(item.bgType, item.bgIndex));
    }
}
