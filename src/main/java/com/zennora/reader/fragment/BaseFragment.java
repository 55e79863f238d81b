/*
 * Base for fragments that registers them with the default EventBus when a subclass asks for it,
 * reports page open and close statistics to NewStat, and reports page start and end to WKData.
 * onAttach and onDetach pair the EventBus register and unregister calls, and mIsDetached records
 * which of the two ran last. A page is timed from startTime: it opens on resume or when shown, and
 * closes on pause or when hidden, reporting a duration of end - startTime. Hidden fragments are
 * skipped on resume and pause so that onHiddenChanged owns their timing. An empty pageCode turns
 * off NewStat reporting entirely.
 */
package com.zennora.reader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zennora.data.open.WKData;
import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.activity.MainActivity;
import com.zennora.reader.stat.NewStat;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    private long startTime;
    protected boolean mIsDetached = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract String initReportTag();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mIsDetached = false;
        // registerEventBus is read at both attach and detach, so it must return the same value
        // each time, or register and unregister fall out of step.
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIsDetached = true;
        if (registerEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract boolean registerEventBus();

    protected abstract String pageCode();

    protected String extSourceId() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getExtSourceId();
        }
        return null;
    }

    /**
     * The default of -1 is sent to NewStat when a subclass has no book; the bookmark page
     * overrides it with its own id.
     */
    protected int bookId() {
        return -1;
    }

    protected String query() {
        return null;
    }

    public String getReportTag() {
        return initReportTag();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            startTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(pageCode())) {
                NewStat.getInstance().recordPageCode(pageCode());

                NewStat.getInstance().onPageOpen(fragmentExtSourceId(true), pageCode(), bookId(), query(), startTime);
            }
        }
        // WKData failures are swallowed so that a reporting error cannot break the resume.
        try {
            WKData.onPageStart(initReportTag());
        } catch (Exception e) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!TextUtils.isEmpty(pageCode())) {
            if (hidden) {
                long end = System.currentTimeMillis();
                // Example: shown at 1000 ms and hidden at 4500 ms reports a duration of 3500 ms.
                NewStat.getInstance().onPageClose(fragmentExtSourceId(false), pageCode(), bookId(), query(), startTime, end, end - startTime);
            } else {
                startTime = System.currentTimeMillis();
                NewStat.getInstance().recordPageCode(pageCode());

                NewStat.getInstance().onPageOpen(fragmentExtSourceId(true), pageCode(), bookId(), query(), startTime);
            }
        }
    }

    @Override
    public void onPause() {
        if (!isHidden()) {
            if (!TextUtils.isEmpty(pageCode())) {
                long end = System.currentTimeMillis();
                NewStat.getInstance().onPageClose(fragmentExtSourceId(false), pageCode(), bookId(), query(), startTime, end, end - startTime);

            }
        }
        super.onPause();
        try {
            WKData.onPageEnd(initReportTag());
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only a MainActivity host supplies this id; with any other host, or with no activity, null is
     * sent. isOpen is passed through unchanged: true for open reports and false for close reports.
     */
    private String fragmentExtSourceId(boolean isOpen) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            return ((MainActivity) activity).fragmentExtSourceId(isOpen);
        }
        return null;
    }


}
