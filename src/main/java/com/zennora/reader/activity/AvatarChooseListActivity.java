/*
 * Lets the user pick an avatar from a server list shown in a 4-column grid, then saves the choice.
 * The list is requested with this class's simple name as a tag, and handleAvatarList ignores
 * responses carrying any other tag. The flat list is regrouped by group_id into header entries,
 * each followed by its items, before it reaches the adapter. selectedAvatar starts as the item
 * matching the account's current avatar url and changes on taps. onClick sends its id, and on
 * success handSaveAvatar stores its url in User and posts AvatartModifyEvent.
 */
package com.zennora.reader.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.adapter.AvatarAdapter;
import com.zennora.reader.bean.AvatarInfoBean;
import com.zennora.reader.config.User;
import com.zennora.reader.event.AvatartModifyEvent;
import com.zennora.reader.mvp.model.RespBean.AvatarListRespBean;
import com.zennora.reader.mvp.model.RespBean.SaveAvatarNicknameRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.girl.R;
import com.zennora.reader.view.StateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarChooseListActivity extends BaseActivity implements StateView.StateListener, View.OnClickListener {

    private Toolbar toolbar;
    private TextView saveButton;
    private RecyclerView recyclerView;
    private StateView stateView;

    private AvatarAdapter adapter;
    /**
     * Holds the raw items from the latest successful response. groupAvatars reads it, so it must
     * be filled before that call.
     */
    private List<AvatarInfoBean> avatars;
    private AvatarInfoBean selectedAvatar;
    /**
     * Used to match avatar list responses to requests made by this screen.
     */
    private String tag = AvatarChooseListActivity.class.getSimpleName();

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected boolean isStatusBarColorEnabled() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.p);

        toolbar = (Toolbar) findViewById(R.id.biw);
        setSupportActionBar(toolbar);

        saveButton = (TextView) findViewById(R.id.avs);
        saveButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.i3);
        stateView = (StateView) findViewById(R.id.bf7);
        stateView.setStateListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        String headIcon = User.get().getUserAccount().avatar;
        adapter = new AvatarAdapter(this);
        // The current avatar is highlighted by url before the list loads, so the match shows as
        // soon as data arrives.
        adapter.setSelectedUrl(headIcon);

        adapter.setOnAvatarClickListener(new AvatarAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(AvatarInfoBean avatarInfoBean) {
                selectedAvatar = avatarInfoBean;
                adapter.setSelectedUrl(avatarInfoBean.url);
                // The whole grid is redrawn so the previous highlight is cleared.
                adapter.notifyDataSetChanged();
            }
        });

        recyclerView.setAdapter(adapter);

        stateView.showLoading();
        AccountPresenter.getInstance().getAvatarList(tag);
    }

    /**
     * Keeps groups in the order their group_id first appears and items in their original order
     * within each group. Each group is preceded by a new bean holding only group_name and
     * group_id, copied from its first item. For example, a(g1), b(g2), c(g1) becomes [header g1,
     * a, c, header g2, b].
     */
    private List<AvatarInfoBean> groupAvatars() {
        HashMap<String, List<AvatarInfoBean>> groupBeans = new HashMap<>();
        List<String> groupKeys = new ArrayList<>();

        for (AvatarInfoBean bean : avatars) {
            if (groupBeans.containsKey(bean.group_id)) {
                List<AvatarInfoBean> itemBeans = groupBeans.get(bean.group_id);
                if (itemBeans == null) {
                    itemBeans = new ArrayList<>();
                }

                itemBeans.add(bean);
                groupBeans.put(bean.group_id, itemBeans);
            } else {
                List<AvatarInfoBean> gItemBeans = new ArrayList<>();
                gItemBeans.add(bean);
                groupBeans.put(bean.group_id, gItemBeans);
            }

            if (!groupKeys.contains(bean.group_id)) {
                groupKeys.add(bean.group_id);
            }
        }

        List<AvatarInfoBean> rsltBeans = new ArrayList<>();
        for (String key : groupKeys) {
            if (groupBeans.containsKey(key)) {
                List<AvatarInfoBean> gItemBeans = groupBeans.get(key);
                if (gItemBeans == null || gItemBeans.isEmpty()) {
                    continue;
                }

                AvatarInfoBean gBean = new AvatarInfoBean();
                gBean.group_name = gItemBeans.get(0).group_name;
                gBean.group_id = gItemBeans.get(0).group_id;
                rsltBeans.add(gBean);

                rsltBeans.addAll(gItemBeans);
            }
        }

        return rsltBeans;
    }

    @Override
    public void setNetwork(int resId) {
        ActivityUtils.openSystemSetting(this, resId, true);
    }

    @Override
    public void onRetry() {
        stateView.showLoading();
        AccountPresenter.getInstance().getAvatarList(tag);
    }

    @Override
    public void onEmptyClick() {
        stateView.showLoading();
        AccountPresenter.getInstance().getAvatarList(tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAvatarList(AvatarListRespBean res) {

        // Drops responses meant for other requesters of the same event type.
        if (!tag.equals(res.getTag())) {
            return;
        }

        // The loading state is hidden first; the branches below show no-data or retry again where
        // needed.
        stateView.hide();
        if (res.getCode() == 0) {
            if (res.getData() != null && res.getData().items != null && !res.getData().items.isEmpty()) {
                if (avatars == null) {
                    avatars = new ArrayList<>();
                }
                saveButton.setVisibility(View.VISIBLE);
                // The list is replaced, not appended, so a retry does not duplicate items.
                avatars.clear();
                avatars.addAll(res.getData().items);

                adapter.setData(groupAvatars());
                adapter.notifyDataSetChanged();
                String currentIcon = User.get().getUserAccount().avatar;
                // If several items share the current url, the last one wins. If none match,
                // selectedAvatar keeps its previous value.
                for (AvatarInfoBean bean : avatars) {
                    if (TextUtils.equals(bean.url, currentIcon)) {
                        selectedAvatar = bean;
                    }
                }
            } else {
                stateView.showNoData();
                saveButton.setVisibility(View.GONE);
            }
        } else {
            // On failure, a grid that already has items stays visible with a toast; an empty grid
            // shows retry and hides save.
            if (adapter.getItemCount() <= 0) {
                saveButton.setVisibility(View.GONE);
                stateView.showRetry();
            } else {
                saveButton.setVisibility(View.VISIBLE);
                ToastUtils.show(getString(R.string.t6), false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.avs) {

            if (selectedAvatar == null) {
                ToastUtils.show("请选择头像");
                return;
            }

            // Choosing the avatar already in use just closes the screen without a request.
            if (TextUtils.equals(User.get().getUserAccount().avatar, selectedAvatar.url)) {
                onBackPressed();
                return;
            }

            String avatarId = selectedAvatar.id;
            // Only the avatar id is passed; the other two arguments are empty strings.
            AccountPresenter.getInstance().saveAvatarNickname(avatarId, "", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handSaveAvatar(SaveAvatarNicknameRespBean res) {
        if (res.getCode() == 0) {
            String icon = selectedAvatar.url;
            User.get().setAvatar(icon);
            EventBus.getDefault().post(new AvatartModifyEvent());
            ToastUtils.show("保存成功");
            onBackPressed();
        } else {
            ToastUtils.show("保存失败，请稍后重试");
        }
    }
}
