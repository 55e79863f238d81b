/*
 * Shows a dialog without a title bar that lists every row of AuthConstants.countryCodes, marks the
 * row whose code matches the one passed to show(String), and reports the tapped row's code to the
 * listener before dismissing. Each row is read as index 0 for the name shown in Chinese locales,
 * index 1 for the dialing code and index 2 for the name shown in other locales. Each call to show
 * rebuilds the layout, the list and its adapter.
 */
package com.elbebex.auth.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbebex.auth.util.ResUtils;

import java.util.Locale;

public class WkCountrySelectDialog extends Dialog {

    // listener
    private CountrySelectListener listener;

    // adapter
    private CountryAdapter adapter;

    // list view
    private ListView listView;

    // selected code
    private String selectedCode;

    public WkCountrySelectDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, which happens later in show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setListener(CountrySelectListener listener) {
        this.listener = listener;
    }

    public void show(String selectedCode) {
        // selectedCode must not be null: scrollToSelected and every getView call equals on it.
        this.selectedCode = selectedCode;
        int layoutResId = ResUtils.getLayoutId("wk_layout_country_code_select", getContext());

        View rootView = View.inflate(getContext(), layoutResId, null);

        int listViewResId = ResUtils.getViewId("lv_country_list", getContext());
        listView = (ListView) rootView.findViewById(listViewResId);

        adapter = new CountryAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional, and the dialog is dismissed whether or not one is set.
                // List positions index countryCodes directly because the adapter maps rows one to
                // one.
                if (listener != null) {
                    listener.onCountrySelected(AuthConstants.countryCodes[position][1]);
                }
                WkCountrySelectDialog.this.dismiss();
            }

        });
        setContentView(rootView);
        // Runs after the adapter is attached and before show, so the list opens already scrolled.
        scrollToSelected();
        show();
    }

    /**
     * Takes the first row whose code matches, or 0 if none does, then steps back one row when past
     * index 1 so the previous entry shows above it. Example: a match at 5 selects 4, while a match
     * at 1 stays at 1.
     */
    private void scrollToSelected() {
        int pos = 0;
        for (int i = 0; i < AuthConstants.countryCodes.length; i++) {
            if (selectedCode.equals(AuthConstants.countryCodes[i][1])) {
                pos = i;
                break;
            }
        }
        if (pos > 1) {
            pos = pos - 1;
        }
        listView.setSelection(pos);
    }

    // adapter
    private class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AuthConstants.countryCodes.length;
        }

        @Override
        public Object getItem(int position) {
            return getItemArray(position);
        }

        public String[] getItemArray(int position) {
            return AuthConstants.countryCodes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountryViewHolder holder = null;
            // A new row inflates its layout and caches both views in a holder kept as the view's
            // tag; a recycled row reads them back from that tag.
            if (convertView == null) {
                int layoutResId = ResUtils.getLayoutId("wk_layout_item_country", getContext());
                convertView = View.inflate(getContext(), layoutResId, null);
                holder = new CountryViewHolder();
                int textViewResId = ResUtils.getViewId("tv_countryName", getContext());
                holder.countryName = (TextView) convertView.findViewById(textViewResId);

                int imageViewResId = ResUtils.getViewId("rb_countryBtn", getContext());
                holder.flagIcon = (ImageView) convertView.findViewById(imageViewResId);
                convertView.setTag(holder);
            } else {
                holder = (CountryViewHolder) convertView.getTag();
            }
            
            // Compares only the language, so every Chinese locale, whatever its region, gets the
            // name from index 0.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                holder.countryName.setText(AuthConstants.countryCodes[position][0]);
            } else {
                holder.countryName.setText(AuthConstants.countryCodes[position][2]);
            }
            
            // Both branches set the icon on every bind, so a recycled row never keeps the check
            // state of its previous position.
            if (selectedCode.equals(AuthConstants.countryCodes[position][1])) {
                holder.flagIcon.setImageResource(ResUtils.getDrawableId("wk_checked", getContext()));
            } else {
                holder.flagIcon.setImageResource(ResUtils.getDrawableId("wk_uncheck", getContext()));
            }
            return convertView;
        }

    }

    /**
     * flagIcon shows the checked or unchecked marker for the row.
     */
    private class CountryViewHolder {
        TextView countryName;
        ImageView flagIcon;
    }

    public interface CountrySelectListener {

        /**
         * on country selected
         *
         * @param countryCode
         */
        public void onCountrySelected(String countryCode);

    }
}
