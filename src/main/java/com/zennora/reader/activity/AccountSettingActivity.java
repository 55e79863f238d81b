package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.activity.logout.ApplyLogoutActivity;
import com.zennora.reader.girl.R;
import com.zennora.reader.stat.PageCode;

/**
 * The settings opened from the account tab: notifications, personalised ads, permissions, cache
 * and closing the account, each on its own screen.
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setToolbarTitle(R.string.screens_setting);
        ListView listView = (ListView) findViewById(R.id.screens_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.screens_setting_items)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        ARouter.getInstance().build("/go/notificationSetting").navigation(AccountSettingActivity.this);
                        break;
                    case 1:
                        ARouter.getInstance().build("/go/personalAdSetting").navigation(AccountSettingActivity.this);
                        break;
                    case 2:
                        startActivity(new Intent(AccountSettingActivity.this, PermissionCenterActivity.class));
                        break;
                    case 3:
                        ARouter.getInstance().build("/go/cleancache").navigation(AccountSettingActivity.this);
                        break;
                    default:
                        startActivity(new Intent(AccountSettingActivity.this, ApplyLogoutActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected String getPageCode() {
        return PageCode.ACCOUNTSETTING;
    }
}
