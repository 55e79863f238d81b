package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennora.reader.girl.R;

/**
 * Picks the country or region of a phone number; hands its calling code (digits only) back in
 * "country_region_code".
 */
public class CountryRegionActivity extends BaseActivity {

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setToolbarTitle(R.string.screens_country_region);
        final String[] names = getResources().getStringArray(R.array.screens_country_region_names);
        final String[] codes = getResources().getStringArray(R.array.screens_country_region_codes);
        String[] items = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            items[i] = names[i] + "  +" + codes[i];
        }
        ListView listView = (ListView) findViewById(R.id.screens_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("country_region_code", codes[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
