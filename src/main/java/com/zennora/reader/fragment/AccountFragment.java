/*
 * Builds the account tab: it shows the cached user's avatar, name, balance, coupons and check-in
 * state, plus fixed and server-configured navigation rows, and opens the matching screens on
 * click. Requests go to the AccountPresenter singleton (info, check-in, logout, avatar upload).
 * Their results are received as EventBus events on the main thread by the @Subscribe handlers,
 * which then redraw through updateAccountDetail. Login uses an external auth SDK whose outcome
 * arrives as a WifiEvent and is turned into a "wifi-login" presenter call. Changing the avatar is
 * a chain of activity results (chooser, optional crop, upload) that shares mTempFile and mCropFile
 * across the steps, and the tags "refresh", "logout" and "wifi-login" decide which toast each
 * result shows.
 */
package com.zennora.reader.fragment;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elbebex.auth.openapi.IWkAPI;
import com.elbebex.auth.openapi.ImplicitAuthListener;
import com.elbebex.auth.openapi.WkAPIFactory;
import com.elbebex.auth.openapi.WkSDKParams;
import com.elbebex.auth.stub.WkSDKResp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.R;
import com.zennora.reader.activity.AboutActivity;
import com.zennora.reader.jinshu.module_main.ui.activity.AccountSettingActivity;
import com.zennora.reader.activity.AutoBuyActivity;
import com.zennora.reader.activity.BookHistoryActivity;
import com.zennora.reader.activity.ChargeActivity;
import com.zennora.reader.activity.ChargeHistoryActivity;
import com.zennora.reader.activity.MyCouponActivity;
import com.zennora.reader.activity.FeedbackActivity;
import com.zennora.reader.activity.MessageActivity;
import com.zennora.reader.activity.login.LoginLoadingActivity;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.InternalPreference;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.StorageManager;
import com.zennora.reader.config.User;
import com.zennora.reader.dialog.SignSuccessDialog;
import com.zennora.reader.event.UserMessageEvent;
import com.zennora.reader.event.WifiEvent;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.model.RespBean.CheckinStatusRespBean;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.SignRespBean;
import com.zennora.reader.mvp.model.RespBean.UploadAvatarRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.UserUtils;
import com.zennora.reader.view.AccountLinearLayout;
import com.zennora.reader.view.CircleImageView;
import com.zennora.reader.view.WkBadgeView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * One listener serves every fixed row and button, dispatching on view id in onClick.
 * Pull-to-refresh calls back into onRefresh.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    private static final String TAG = "AccountFragment";
    /**
     * Opened in an external viewer when the be-writer row is clicked.
     */
    private static final String WRITER_URL = "https://writer.example/writer/apply.html?invite=888";
    /**
     * Set from getActivity in onCreateView and used for toasts, the badge view and FileProvider
     * URIs, so it is valid only while the fragment is attached.
     */
    private Context mContext;

    private SmartRefreshLayout srlAccount;
    private CircleImageView avatarImageView;
    private View accountLayout;
    private TextView userNameTextView;
    private TextView loginTipsTextView;
    private TextView pointsTextView;
    private TextView couponTextView;
    private Button viewCouponButton;
    private View chargeLayout;
    private TextView checkInTipsTextView;
    private Button checkInButton;
    private TextView chargeTipTextView;
    private TextView messageTextView;
    private View messageLayout;
    private View browserHistoryLayout;
    private View chargeHistoryLayout;
    private View autoSubscribeLayout;
    private View feedbackLayout;
    private View mSettingLayout;
    private View aboutUsLayout;
    private Toolbar toolbar;

    /**
     * Request codes tell onActivityResult which started activity is answering.
     */
    private static final int REQUEST_PICK_CAMERA = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_RESIZE_IMAGE = 3;
    /**
     * Serves both as the pixel threshold for cropping and as the crop output size. For example, a
     * 300x800 picture is uploaded as it is because one side is under 350, while a 1080x720 picture
     * is cropped to 350x350.
     */
    private int mAvatarSize = 350;
    /**
     * Camera output target, recreated in chooseAvatar and deleted after a successful upload.
     */
    private File mTempFile;
    /**
     * Crop output file, uploaded when the crop activity returns. It is recreated and deleted at
     * the same points as mTempFile.
     */
    private File mCropFile;

    private SignSuccessDialog mSignSuccessDialog;
    /**
     * Created lazily the first time a new message is flagged, then reused for showing and clearing
     * the badge.
     */
    private WkBadgeView mBadgeView;
    /**
     * Container for rows described by the server config; it is hidden when the config has no rows.
     */
    private LinearLayout layoutConfigAdd;

    private View beWriterLayout;

    @Override
    protected boolean registerEventBus() {
        // Requests registration on the event bus, which the @Subscribe handlers in this class
        // depend on to receive presenter results.
        return true;
    }

    @Override
    protected String pageCode() {
        // Page code passed to every stat call made from this screen.
        return "wkr4";
    }

    @Override
    protected String initReportTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initData runs, because initData writes to the toolbar and the
        // charge tip view.
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_account, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Binds every view and attaches this fragment as the click listener. A row whose id is missing
     * from the onClick switch would do nothing on click.
     */
    private void initView(View view){
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        srlAccount = (SmartRefreshLayout) view.findViewById(R.id.srl_account);
        srlAccount.setOnRefreshListener(this);
        avatarImageView = (CircleImageView) view.findViewById(R.id.civ_account_head);
        avatarImageView.setOnClickListener(this);
        accountLayout = view.findViewById(R.id.layout_account);
        accountLayout.setOnClickListener(this);
        userNameTextView = (TextView) view.findViewById(R.id.tv_user_name);
        loginTipsTextView = (TextView) view.findViewById(R.id.tv_login_tip);
        pointsTextView = (TextView) view.findViewById(R.id.tv_balance);
        couponTextView = (TextView) view.findViewById(R.id.tv_coupon);
        viewCouponButton = (Button) view.findViewById(R.id.btn_see);
        viewCouponButton.setOnClickListener(this);
        chargeLayout = view.findViewById(R.id.layout_charge);
        chargeLayout.setOnClickListener(this);
        view.findViewById(R.id.btn_charge).setOnClickListener(this);
        checkInTipsTextView = (TextView) view.findViewById(R.id.tv_check_in_tips);
        checkInButton = (Button) view.findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);
        chargeTipTextView = (TextView) view.findViewById(R.id.tv_charge_tip);
        messageTextView = (TextView) view.findViewById(R.id.tv_message);
        messageLayout = view.findViewById(R.id.layout_message);
        messageLayout.setOnClickListener(this);
        browserHistoryLayout = view.findViewById(R.id.layout_browse_history);
        browserHistoryLayout.setOnClickListener(this);
        chargeHistoryLayout = view.findViewById(R.id.layout_charge_history);
        chargeHistoryLayout.setOnClickListener(this);
        autoSubscribeLayout = view.findViewById(R.id.layout_auto_subscribe);
        autoSubscribeLayout.setOnClickListener(this);
        feedbackLayout = view.findViewById(R.id.layout_feedback);
        feedbackLayout.setOnClickListener(this);
        mSettingLayout = view.findViewById(R.id.layout_setting);
        mSettingLayout.setOnClickListener(this);
        aboutUsLayout = view.findViewById(R.id.layout_about_us);
        aboutUsLayout.setOnClickListener(this);
        //成为作者
        beWriterLayout = view.findViewById(R.id.layout_be_writer);
        beWriterLayout.setOnClickListener(this);
        //配置化添加item
        layoutConfigAdd = (LinearLayout) view.findViewById(R.id.layout_config_add);
        // Rows are built only when the config exists and its menu list is non-empty; in both other
        // cases the container is hidden.
        ConfigRespBean.DataBean configDataBean = GlobalConfigManager.getInstance().getConfig();
        if (configDataBean != null) {
            List<ConfigRespBean.DataBean.MenuBean> menuBeanList = GlobalConfigManager.getInstance().getConfig().getAccount_menu_list();
            if (menuBeanList != null && menuBeanList.size() > 0) {
                layoutConfigAdd.setVisibility(View.VISIBLE);
                // Clearing first keeps rows from being duplicated if this runs again on a reused
                // layout.
                layoutConfigAdd.removeAllViews();
                for (ConfigRespBean.DataBean.MenuBean bean : menuBeanList) {
                    // This local shadows the accountLayout field, which is not changed here.
                    AccountLinearLayout accountLayout = new AccountLinearLayout(getActivity());
                    accountLayout.setData(bean);
                    // A show stat is sent for each row. Any exception is swallowed so a stat
                    // failure never stops the row from being added.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("menu_code", bean.getMenu_code());
                        NewStat.getInstance().onShow(extSourceId(), pageCode(), "wkr401", "wkr401026", -1, null, System.currentTimeMillis(), -1, null, jsonObject);
                    } catch (Exception e) {
                    }
                    accountLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("menu_code", bean.getMenu_code());
                                NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr401", "wkr401026", -1, null, System.currentTimeMillis(), -1, null, jsonObject);
                            } catch (Exception e) {
                            }
                            // Rows with no icon or no name do nothing on click, even when they
                            // carry a URL.
                            if (TextUtils.isEmpty(bean.getIcon()) || TextUtils.isEmpty(bean.getName())) {
                                return;
                            }
                            // The row URL is first tried as a package name. If that package is
                            // installed, its launch intent is started; otherwise
                            // NameNotFoundException leaves packageInfo null and the value goes to
                            // URL routing instead. For example, an installed package id opens that
                            // app, while a web address is not a package and falls through to
                            // startActivityByUrl.
                            PackageInfo packageInfo = null;
                            try {
                                PackageManager packageManager = getContext().getPackageManager();
                                packageInfo = packageManager.getPackageInfo(bean.getUrl(), 0);

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (packageInfo != null) {
                                getContext().startActivity(getContext().getPackageManager().getLaunchIntentForPackage(bean.getUrl()));
                            } else {
                                ActivityUtils.startActivityByUrl(getActivity(), bean.getUrl());
                            }
                        }
                    });
                    layoutConfigAdd.addView(accountLayout);
                }
            } else {
                layoutConfigAdd.setVisibility(View.GONE);
            }
        } else {
            layoutConfigAdd.setVisibility(View.GONE);
        }
    }

    /**
     * The auth request must be built here, before any login click, because wifiLogin and
     * wifiImplicitLogin read mApi and req.
     */
    private void initData() {

        toolbar.setTitle(R.string.person);
        updateChargeItemUI();
        initWKApi();
        initToolBar();
    }

    /**
     * Shows the double-credit text and icon when that offer is allowed. Otherwise it shows the
     * configured tip, falling back to the default text both when the config is null and when the
     * tip is empty. The drawable is cleared in the second branch so an icon left by an earlier
     * double-offer state does not stay. It is called from initData, updateAccountDetail and
     * onResume.
     */
    private void updateChargeItemUI() {
        if (UserUtils.isAllowChargeGetDouble()) {
            chargeTipTextView.setText(R.string.charge_100_get_200);
            chargeTipTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_list_charge_get_double, 0, 0, 0);
        } else {
            ConfigRespBean.DataBean configDataBean = GlobalConfigManager.getInstance().getConfig();
            String myPageTips = null;
            if (configDataBean == null) {
                myPageTips = "好书畅享";
            } else {
                myPageTips = configDataBean.getMy_page_tips();
            }
            if (TextUtils.isEmpty(myPageTips)) {
                myPageTips = "好书畅享";
            }
            chargeTipTextView.setText(myPageTips);
            chargeTipTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    /**
     * Adds the logout item in group 0. A click while online disables the group so logout cannot be
     * sent twice. The group is enabled again by refreshLogoutMenu, reached from handleAccountInfo
     * either through updateAccountDetail or through the logout-failure branch. A click while
     * offline shows a toast and leaves the group enabled.
     */
    private void initToolBar() {
        Menu menu = toolbar.getMenu();
        MenuItem menuItem = menu.add(0, R.id.action_log_out, 0, R.string.logout);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_log_out) {
                    if (NetUtils.isConnected(getContext())) {
                        menu.setGroupEnabled(0, false);
                        AccountPresenter.getInstance().logout("logout");
                    } else {
                        ToastUtils.show(getContext(), R.string.network_exception_tips);
                    }
                    return true;
                }
                return false;
            }
        });
        refreshLogoutMenu();
    }

    /**
     * Visibility and enabled state of group 0 both follow login state, so guests never see the
     * logout item.
     */
    private void refreshLogoutMenu() {
        final Menu menu = toolbar.getMenu();
        if (menu != null) {
            if (isNotLoginUser()) {
                menu.setGroupVisible(0, false);
                menu.setGroupEnabled(0, false);
            } else {
                menu.setGroupVisible(0, true);
                menu.setGroupEnabled(0, true);
            }
        }
    }

    /**
     * Decides the button from local time only. It is enabled when more than signLimit milliseconds
     * have passed since the last sign-in. For example, with a limit of 86,400,000 and a last sign
     * 25 hours ago it offers signing; 3 hours ago it shows the signed text and is disabled. When
     * signing is turned off, the button shows the go-sign text but stays disabled.
     */
    private void refreshSignButtonStatus() {
        long lastTime = Setting.get().getLastSignTime();
        long signLimit = Setting.get().getSignLimitDuration();
        if (Setting.get().isSignEnable()) {
            checkInTipsTextView.setText(R.string.account_sign_gift);
            if (System.currentTimeMillis() - lastTime > signLimit) {
                checkInButton.setText(R.string.account_go_sign);
                checkInButton.setEnabled(true);
            } else {
                checkInButton.setText(R.string.account_signed);
                checkInButton.setEnabled(false);
            }
        } else {
            checkInTipsTextView.setText(R.string.account_sign_disable_tips);
            checkInButton.setText(R.string.account_go_sign);
            checkInButton.setEnabled(false);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws from cached user data first, then asks the server for check-in status;
        // handleCheckInStatus then overrides the locally computed button state.
        updateAccountDetail();
        AccountPresenter.getInstance().checkinStatus();
    }

    /**
     * Redraws everything from the cached User account. It is called on view creation and after
     * each accepted account response.
     */
    public void updateAccountDetail() {
        refreshLogoutMenu();
        refreshSignButtonStatus();
        User.UserAccount userAccount = User.get().getUserAccount();
        String avatarUrl = userAccount.avatar;
        // The avatar is loaded only for a non-empty URL, so otherwise the image already in the
        // view stays.
        if (avatarUrl != null && !avatarUrl.isEmpty())
            Glide.with(getContext()).load(avatarUrl).asBitmap().centerCrop()
                    .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(avatarImageView);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(userAccount.nickname)) {
            String userName = userAccount.nickname;
            // Nicknames longer than 22 characters are cut; a 30-character name shows its first 22.
            if (userName.length() > 22)
                userName = userName.substring(0, 22);
            sb.append(userName);
        }
        // For guests the status suffix is appended after the name and greyed by a span running
        // from the name's end to the end of the builder, so the name itself keeps its normal
        // color.
        if (isNotLoginUser()) {
            loginTipsTextView.setText(R.string.account_login_info);
            int start = sb.length();
            sb.append(getString(R.string.user_statue));
            int color = getResources().getColor(R.color.disable_text_color);
            sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            loginTipsTextView.setText(R.string.welcome_text);
        }
        userNameTextView.setText(sb);
        pointsTextView.setText(String.valueOf(userAccount.balance));
        couponTextView.setText(String.valueOf(userAccount.coupon));
        updateChargeItemUI();
        // The badge uses two states: -1 while a new message is flagged and 0 to clear it.
        if (User.get().isHasNewMessage()) {
            if (mBadgeView == null) {
                mBadgeView = new WkBadgeView(mContext);
                mBadgeView.bindTarget(messageTextView).setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END)
                        .setBadgePadding(4, true).setShowShadow(false);
            }
            mBadgeView.setBadgeNumber(-1);
        } else {
            if (mBadgeView != null) mBadgeView.setBadgeNumber(0);
        }
    }

    /**
     * A null or empty union value both count as not logged in.
     */
    private boolean isNotLoginUser() {
        return TextUtils.isEmpty(User.get().getUserAccount().union);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_account_head:
                chooseAvatar();
                break;
            case R.id.layout_account:
                onUserInfoClick();
                break;
            case R.id.btn_see:   //优惠券入口
                JSONObject extJsonObject = new JSONObject();
                NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr402", "wkr401018", -1, null, System.currentTimeMillis(), -1, null, extJsonObject);
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;
            // Both charge entries fall through to one branch. For a guest this first tries
            // implicit login, but the charge screen opens either way.
            case R.id.layout_charge:  //充值入口提示
            case R.id.btn_charge:   //充值入口按钮
                if (isNotLoginUser()) {
                    wifiImplicitLogin();
                }
                Stat.getInstance().accountFragmentGoPay();
                startActivity(new Intent(getContext(), ChargeActivity.class));
                break;
            case R.id.btn_check_in:
                if (NetUtils.isConnected(mContext)) {
                    // The button is disabled at once so repeated taps send one request;
                    // handleCheckIn enables it again on failure.
                    checkInButton.setEnabled(false);
                    Stat.getInstance().account("checkin", null);
                    AccountPresenter.getInstance().checkin();
                } else {
                    ToastUtils.show(mContext, "网络未连接，请设置网络");
                }
                break;
            case R.id.layout_be_writer:  //成为作者
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(WRITER_URL);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.layout_message:
                // The flag is cleared and an event is posted before the message screen opens, so
                // other subscribers can drop their new-message markers.
                User.get().setHasNewMessage(false);
                EventBus.getDefault().post(new UserMessageEvent(false));
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.layout_browse_history:
                BehaviorPath.getInstance().recordPath(StatisticsPositions.ACCOUNT_VIEW_HISTORY.code, -1);
                startActivity(new Intent(getActivity(), BookHistoryActivity.class));
                break;
            case R.id.layout_charge_history:
                startActivity(new Intent(getActivity(), ChargeHistoryActivity.class));
                break;
            case R.id.layout_auto_subscribe:
                BehaviorPath.getInstance().recordPath(StatisticsPositions.ACCOUNT_VIEW_AUTO_BUY.code, -1);
                startActivity(new Intent(getActivity(), AutoBuyActivity.class));
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                break;
            case R.id.layout_about_us:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 未登录时发起登录，已登录时刷新用户信息
     */
    private void onUserInfoClick() {
        // A guest is sent into login. A logged-in user instead triggers an untagged info reload,
        // whose errors handleAccountInfo ignores silently.
        if (isNotLoginUser()) {
            try {
                NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr402", "wkr40202", -1, null, System.currentTimeMillis(), -1, null, null);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            wifiLogin();
        } else {  //用户已登陆
            AccountPresenter.getInstance().getInfo(null);

        }
        // The status sent here is read again at this point, after the login or reload call has
        // been made.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", isNotLoginUser() ? 0 : 1);
            NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr402", null, -1, null, System.currentTimeMillis(), -1, null, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Prepares fresh temp and crop files and starts a chooser whose main entry picks from the
     * gallery, with camera and get-content as extra entries. Whichever entry is used, the result
     * returns under REQUEST_PICK_IMAGE, so a camera photo is handled by handlePicturePicked.
     */
    private void chooseAvatar() {
        // 相机保存路径
        mTempFile = new File(StorageManager.getStoragePath("avatar_tmp.jpg"));
        if (mTempFile.exists()) mTempFile.delete();
        mCropFile = new File(StorageManager.getStoragePath("avatar_crop.jpg"));
        if (mCropFile.exists()) mCropFile.delete();

        // The parent folders are created so the camera and the crop activity can write their
        // output files.
        if (!mTempFile.getParentFile().exists()) mTempFile.getParentFile().mkdirs();
        if (!mCropFile.getParentFile().exists()) mCropFile.getParentFile().mkdirs();

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // 拍照
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = Uri.fromFile(mTempFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(mContext, "com.zennora.reader.girl.fileprovider", mTempFile);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");
        getIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        getIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.choose_image_source));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent, getIntent});
        startActivityForResult(chooserIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * Cancelled or failed results skip every branch; super is called in all cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_CAMERA:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        resizeAvatar(FileProvider.getUriForFile(mContext, "com.zennora.reader.girl.fileprovider", mTempFile));
                    } else {
                        resizeAvatar(Uri.fromFile(mTempFile));
                    }
                    break;
                case REQUEST_PICK_IMAGE:
                    handlePicturePicked(data);
                    break;
                case REQUEST_RESIZE_IMAGE:
                    // The upload uses the path of mCropFile, and runs only when the crop activity
                    // returned a result intent.
                    if (data != null) {
                        AccountPresenter.getInstance().uploadAvatar(mCropFile.getAbsolutePath());
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns a chooser result into a filesystem path, then uploads it directly or sends it to
     * cropping.
     */
    private void handlePicturePicked(Intent data) {
        String picturePath = null;
        if (data == null || data.getData() == null) {
            // A null result Intent, or one without a data Uri, means the camera entry of the chooser wrote its photo
            // straight to mTempFile. A non-zero length is the only sign that a photo was taken;
            // chooseAvatar deletes the old file first so a stale photo is never mistaken for a new
            // one.
            if (mTempFile.length() > 0) {
                picturePath = mTempFile.getAbsolutePath();
            }
        } else {
            Uri pictureUri = data.getData();
            if (pictureUri != null && !TextUtils.isEmpty(pictureUri.toString())) {
                // A media documents URI carries a type and a row id separated by a colon. The part
                // after the colon is looked up as _ID in MediaStore to read the DATA path; for
                // example "image:1234" becomes the query _ID = 1234.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(getContext(), pictureUri)
                        && "com.android.providers.media.documents".equals(pictureUri.getAuthority())) {
                    String docId = DocumentsContract.getDocumentId(pictureUri);
                    String[] splits = docId.split(":");
                    String imageId = splits[1];
                    String[] projection = {MediaStore.Images.Media.DATA};
                    String selection = MediaStore.Images.Media._ID + " = ?";
                    String[] selectionArgs = {imageId};
                    Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            picturePath = cursor.getString(0);
                        }
                        cursor.close();
                    }
                } else if ("file".equals(pictureUri.getScheme())) {
                    picturePath = pictureUri.getPath();
                } else {
                    // For any other content URI, the DATA column is queried directly. When the
                    // cursor is null or empty, picturePath stays null and nothing is uploaded.
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContext().getContentResolver().query(pictureUri, projection, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            picturePath = cursor.getString(0);
                        }
                        cursor.close();
                    }
                }
            } else {
                // A result with an empty Uri ends the flow, and nothing is uploaded.
                return;
            }
        }

        if (!TextUtils.isEmpty(picturePath)) {
            // A bounds-only decode reads the dimensions without loading pixels. If decoding fails,
            // both dimensions are -1, which is below the threshold, so the file is uploaded
            // uncropped.
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, bmOptions);
            // A picture smaller than mAvatarSize on either side is uploaded as it is; for example
            // 200x600 is uploaded directly, while 1080x720 goes to cropping.
            if (bmOptions.outHeight < mAvatarSize || bmOptions.outWidth < mAvatarSize) {
                AccountPresenter.getInstance().uploadAvatar(picturePath);
            } else {
                File pictureFile = new File(picturePath);
                Uri pictureUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pictureUri = FileProvider.getUriForFile(getContext(), "com.zennora.reader.girl.fileprovider", pictureFile);
                } else {
                    pictureUri = Uri.fromFile(pictureFile);
                }
                resizeAvatar(pictureUri);
            }
        }
    }

    /**
     * Asks a crop activity for a square crop of mAvatarSize pixels per side, written to mCropFile.
     * The result returns under REQUEST_RESIZE_IMAGE, where the upload starts.
     */
    public void resizeAvatar(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(imageUri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);// 宽高比 1:1
        intent.putExtra("aspectY", 1);// 同上
        intent.putExtra("outputX", mAvatarSize);
        intent.putExtra("outputY", mAvatarSize);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        startActivityForResult(intent, REQUEST_RESIZE_IMAGE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The info is reloaded only while the fragment is shown. The charge tip is redrawn every
        // time, because the config it reads may have changed.
        if (!isHidden()) {
            AccountPresenter.getInstance().getInfo(null);
        }
        updateChargeItemUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AccountPresenter.getInstance().getInfo(null);
        }
    }

    private IWkAPI mApi;
    private WkSDKParams req;

    /**
     * Builds one SDK client and one login request, which both explicit and implicit login reuse.
     */
    private void initWKApi() {
        mApi = WkAPIFactory.createIWkAPI(getActivity());

        req = new WkSDKParams("login");
        req.mAppId = "YOUR_APP_ID";
        req.mAppName = getString(R.string.app_name);
        req.mScope = "USERINFO";
        req.mPackageName = getActivity().getPackageName();
        req.mAppIcon = "http://api.example/logo.png";
    }

    private void wifiLogin() {
        // The stat codes for this entry point are recorded before any login path starts.
        NewStat.getInstance().updateLoginStatCode(extSourceId(), pageCode(), "wkr402", "wkr40202");
        if (!NetUtils.isConnected(getActivity())) {
            ToastUtils.show(mContext, "网络异常");
        } else {
            // A preference flag chooses between the in-app login screen and the SDK request.
            // Setting auto-login to false marks this login as explicit, so handleWifiEvent and
            // handleAccountInfo will show failure toasts.
            if (InternalPreference.getInstance().isLoginRuleFlag()) {
                startActivity(new Intent(mContext, LoginLoadingActivity.class));
            } else {
                Setting.get().setAutoLogin(false);
                mApi.sendReq(req);
            }
        }
    }

    /**
     * 显式登陆引导隐式登陆
     */
    private boolean isNotFirstAutoLogin = false;

    private void wifiImplicitLogin() {
        // Runs only on the first attempt and only when the auto-login toggle is on. Marking
        // auto-login true makes the result handlers skip their failure toasts.
        if (!isNotFirstAutoLogin && Setting.get().isToggleAutoLogin()) { //隐式登陆只触发一次
            isNotFirstAutoLogin = true;
            Setting.get().setAutoLogin(true);
            mApi.startAuthImplicit(req, new ImplicitAuthListener() {
                @Override
                public void onAuthFinish(WkSDKResp wkSDKResp) {
                    // The SDK response is forwarded only when its data is longer than 10
                    // characters; an empty or 8-character value is dropped, and no login follows.
                    if (!TextUtils.isEmpty(wkSDKResp.mData) && wkSDKResp.mData.length() > 10) {
                        WkSDKResp.send(WKRApplication.get(), WKRApplication.get().getPackageName(), wkSDKResp);
                    }
                }
            });
        }
    }

    /**
     * When signing is disabled, the server message is shown, or a default text if there is none,
     * and the tip switches to the disabled text. When signing is enabled, the button is recomputed
     * from local time and the reused dialog opens only if the server sent a message.
     */
    private void showSignSuccessDialog(SignRespBean.DataBean dataBean) {
        if (!dataBean.isEnable()) {
            if (TextUtils.isEmpty(dataBean.getMessage())) {
                ToastUtils.show(getContext(), "签到功能即将推出，敬请期待");
            } else {
                ToastUtils.show(getContext(), dataBean.getMessage());
            }
            checkInTipsTextView.setText(R.string.account_sign_disable_tips);
        } else {
            checkInTipsTextView.setText(R.string.account_sign_gift);
            refreshSignButtonStatus();
            if (!TextUtils.isEmpty(dataBean.getMessage())) {
                if (mSignSuccessDialog == null) {
                    mSignSuccessDialog = new SignSuccessDialog(getActivity());
                }
                mSignSuccessDialog.setMessage(dataBean.getMessage());
                mSignSuccessDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK client created in initWKApi.
        if (mApi != null) mApi.onRelease();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The "refresh" tag makes a failed reload show the load-failure toast in
        // handleAccountInfo.
        AccountPresenter.getInstance().getInfo("refresh");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWifiEvent(WifiEvent event) {
        // Failure is reported only for an explicit login. On success, the event data is passed on
        // as the auth code under the "wifi-login" tag, together with the auto-login flag.
        if ("wifi_auth_failure".equals(event.getTag()) && !Setting.get().isAutoLogin()) {
            ToastUtils.show(WKRApplication.get(), "登录失败");
        } else if ("wifi_auth_success".equals(event.getTag())) {
            AccountPresenter.getInstance().checkWkAuthCode("wifi-login",
                    WKRApplication.get(), String.valueOf(event.getData()), Setting.get().isAutoLogin());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAccountInfo(AccountInfoRespBean accountInfo) {
        // Stops the pull-to-refresh spinner first, whatever the outcome, so it never stays stuck.
        srlAccount.finishRefresh();
        // An error for an untagged request returns silently. For a tagged request during explicit
        // login, -3 and -1 get toasts and the method returns; any other code returns without a
        // toast. For a tagged request during auto-login, the error skips the toasts and continues
        // into the redraw below. For example, code -1 with the "logout" tag during explicit login
        // shows the logout-failure toast and re-enables the menu.
        if (accountInfo.getCode() != 0) {
            if ("refresh".equals(accountInfo.getTag()) || "logout".equals(accountInfo.getTag()) || "wifi-login".equals(accountInfo.getTag())) {
                if (!Setting.get().isAutoLogin()) {
                    if (accountInfo.getCode() == -3) {
                        ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
                    } else if (accountInfo.getCode() == -1) {
                        if ("refresh".equals(accountInfo.getTag())) {
                            ToastUtils.show(WKRApplication.get(), "加载失败，请重试");
                        } else if ("wifi-login".equals(accountInfo.getTag())) {
                            ToastUtils.show(WKRApplication.get(), "登录失败，请重试");
                        } else {
                            ToastUtils.show(WKRApplication.get(), R.string.logout_failure_retry);
                            refreshLogoutMenu();
                        }
                    }
                    return;
                }
            } else {
                return;
            }
        }
        // A success toast appears for logout, and for a login only when it was explicit.
        if ("logout".equals(accountInfo.getTag())) {
            ToastUtils.show(WKRApplication.get(), R.string.logout_success);
        } else if ("wifi-login".equals(accountInfo.getTag())) {
            if (!Setting.get().isAutoLogin()) {
                ToastUtils.show(WKRApplication.get(), R.string.login_success);
            }
        }
        // The event is posted before the redraw, so other subscribers refresh in step with this
        // screen.
        EventBus.getDefault().post(new UserMessageEvent(true));
        updateAccountDetail();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCheckIn(SignRespBean signResp) {
        // A failed check-in re-enables the button that onClick disabled. Only codes -3 and -1 show
        // a toast.
        if (signResp.getCode() != 0) {
            checkInButton.setEnabled(true);
            if (signResp.getCode() == -3) {
                ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
            } else if (signResp.getCode() == -1) {
                ToastUtils.show(WKRApplication.get(), R.string.sign_failed_tips);
            }
            return;
        }
        showSignSuccessDialog(signResp.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCheckInStatus(CheckinStatusRespBean response) {
        // Non-zero responses are ignored, leaving the state set by refreshSignButtonStatus. On
        // success, the server's checked-in flag decides the button, unless signing is turned off,
        // in which case it stays disabled.
        if (response.getCode() == 0) {
            if (Setting.get().isSignEnable()) {
                if (response.getData().isCheckin()) {
                    checkInButton.setEnabled(false);
                    checkInButton.setText(getString(R.string.account_signed));
                } else {
                    checkInButton.setEnabled(true);
                    checkInButton.setText(getString(R.string.account_go_sign));
                }
            } else {
                checkInButton.setEnabled(false);
                checkInButton.setText(getString(R.string.account_go_sign));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadAvatar(UploadAvatarRespBean resp) {
        // On failure, only codes -3 and -1 get a toast, and the temp files are kept.
        if (resp.getCode() != 0) {
            if (resp.getCode() == -3) {
                ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
            } else if (resp.getCode() == -1) {
                ToastUtils.show(WKRApplication.get(), "上传失败，请重试");
            }
        } else {
            ToastUtils.show(WKRApplication.get(), getString(R.string.avatar_upload_success));
            String avatarUrl = resp.getData().getAvatar();
            // If the server returns no URL, the cached avatar URL is shown instead.
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = User.get().getUserAccount().avatar;
            }
            Glide.with(getContext()).load(avatarUrl).asBitmap().centerCrop()
                    .placeholder(R.drawable.ic_acc).error(R.drawable.ic_acc).into(avatarImageView);
            // The camera and crop files are deleted only after a successful upload; chooseAvatar
            // deletes them again anyway at the start of the next attempt.
            if (mTempFile != null && mTempFile.canRead()) {
                mTempFile.delete();
            }
            if (mCropFile != null && mCropFile.canRead()) {
                mCropFile.delete();
            }

        }
    }

}
