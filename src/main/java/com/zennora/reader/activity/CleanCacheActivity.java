/*
 * Clears this app's cached data with one tap. The clean button closes all open book databases,
 * deletes the cache directory and the cached book directory, and then clears global config, splash
 * ad, network and user caches. The button is disabled and relabeled before clearing so it cannot
 * be pressed again, and the show and click events are logged with the same stat codes.
 */
package com.zennora.reader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.splash.SplashAdManager;
import com.zennora.reader.network.service.ServiceGenerator;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.FileUtils;
import com.zennora.reader.util.ToastUtils;

import java.io.File;

/**
 * Opened through the router path "/go/cleancache".
 */
@Route(path = "/go/cleancache")
public class CleanCacheActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView cleanButton;
    private TextView cacheHintText;

    @Override
    protected boolean isImmersiveEnabled() {
        // This screen does not use the immersive layout.
        return false;
    }

    /**
     * 此方法为view和数据的初始化
     */

    @Override
    protected void initContent() {
        setContentView(R.layout.ai);
        backButton = (ImageView) findViewById(R.id.bm3);
        cleanButton = (TextView) findViewById(R.id.r1);
        cacheHintText = (TextView) findViewById(R.id.r2);
        backButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr26701", "wkr2670101", getBookId(), query(), System.currentTimeMillis(), -1, null);

        // The hint text includes the app name read from resources.
        String text = "清理" + getResources().getText(R.string.app_name) + "的缓存数据";
        cacheHintText.setText(text);
    }

    @Override
    protected String getPageCode() {
        return "wkr267";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bm3:
                finish();
                break;
            case R.id.r1:
                // Disabling the button first means a second tap cannot start another round of
                // clearing.
                cleanButton.setEnabled(false);
                cleanButton.setText("清理成功");
                // Book databases are closed before their files are deleted.
                BookDbFactory.closeAllBookDb();
                FileUtils.deleteFile(StorageManager.getCachePath(), false);
                FileUtils.deleteFile(StorageManager.getCacheWorkDirectory() + File.separator + "book", false);
                GlobalConfigManager.getInstance().clearConfig();
                SplashAdManager.getInstance().clearAdCache();
                ServiceGenerator.clearCache();
                // Passes null, so no callback is given for the user cache clear.
                AccountPresenter.getInstance().clearUserCache(null);

                ToastUtils.show(mContext,"清除完成");
                NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr26701", "wkr2670101", getBookId(), query(), System.currentTimeMillis(), -1, null);
       }
    }
}
