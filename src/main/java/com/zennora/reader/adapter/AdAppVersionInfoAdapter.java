/*
 * Shows details about an advertised app as three kinds of rows: a header with developer, version
 * and link lines, section titles, and one row per permission name. Each entry is a WrapperData
 * that pairs a row type with a payload. getItemViewType turns the type into its int, and
 * onCreateViewHolder maps that int back to a layout and holder. onBindViewHolder hands the payload
 * to the holder's bind only when its class fits that row kind. setData replaces the rows and
 * addData extends them, and both redraw every row.
 */
package com.zennora.reader.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.activity.WebViewActivity;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdAppVersionInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for all rows. It is final and only changed in place, so the caller's list is
     * copied in, not kept.
     */
    private final List<WrapperData> dataList = new ArrayList<>();

    public void addData(List<WrapperData> dataList) {
        // Appends in order and then redraws every row, because a full data-set change is signalled
        // rather than an inserted range.
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The int returned here must match one tested in onCreateViewHolder. HEAD 0, TITLE 1 and
        // PERMISSION 2 each map to their own layout.
        return dataList.get(position).getType().getValue();
    }

    public void setData(List<WrapperData> dataList) {
        // Clearing before addData means the replacement is announced by the single notify inside
        // addData.
        this.dataList.clear();
        addData(dataList);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        // Each branch checks the payload class first. A row whose payload does not fit its type
        // skips bind, so a recycled holder keeps what it showed last.
        if (holder instanceof HeadViewHolder) {
            if (dataList.get(position).getData() instanceof WFADRespBean.DataBean.AdsBean)
                ((HeadViewHolder) holder).bind((WFADRespBean.DataBean.AdsBean) dataList.get(position).getData());
        } else if (holder instanceof TitleViewHolder) {
            if (dataList.get(position).getData() instanceof String)
                ((TitleViewHolder) holder).bind((String) dataList.get(position).getData());
        } else if (holder instanceof PermissionViewHolder) {
            if (dataList.get(position).getData() instanceof WFADRespBean.DataBean.AdsBean.PermissionDisplayBean.PermissionKVsBean)
                ((PermissionViewHolder) holder).bind((WFADRespBean.DataBean.AdsBean.PermissionDisplayBean.PermissionKVsBean) dataList.get(position).getData());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == WrapperData.AdVersionInfoType.HEAD.getValue()) {
            return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jc, parent, false));
        } else if (viewType == WrapperData.AdVersionInfoType.TITLE.getValue()) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.je, parent, false));
        } else if (viewType == WrapperData.AdVersionInfoType.PERMISSION.getValue()) {
            return new PermissionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jd, parent, false));
        }
        // Any view type other than the three enum values gets no holder.
        return null;
    }

    public static class PermissionViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.a6h);
        }

        public void bind(WFADRespBean.DataBean.AdsBean.PermissionDisplayBean.PermissionKVsBean bean) {
            // Visibility is set in both branches because holders are recycled. A row hidden for a
            // null bean must be shown again when it is reused.
            if (bean == null) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                nameView.setText(bean.getName());
            }
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.a6i);
        }

        public void bind(String title) {
            titleView.setText(title);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        private final TextView devView;
        private final TextView versionView;
        private final TextView privacyView;
        private final TextView permissionView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            devView = itemView.findViewById(R.id.a6f);
            versionView = itemView.findViewById(R.id.a6e);
            privacyView = itemView.findViewById(R.id.a6j);
            permissionView = itemView.findViewById(R.id.a6g);
        }

        /**
         * Builds the title followed by the url and makes only the url part a link. A null url is
         * appended as nothing, so the text never reads "null". An empty url leaves plain text with
         * no span.
         */
        private void setLinkText(TextView textView, String title, final String url) {
            SpannableString ss = new SpannableString(title + (url == null ? "" : url));
            if (!TextUtils.isEmpty(url)) {
                // Both spans run from the end of the title to the end of the text. With a
                // 5-character title and a 20-character url they cover [5, 25), so only the url is
                // coloured and clickable.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#2A72CC")), title.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (StringUtils.isEmpty(url)) {
                            return;
                        }
                        // Opens the url in the in-app web view screen, passing it under a fixed
                        // extra key.
                        Intent intent = new Intent(itemView.getContext(), WebViewActivity.class);
                        intent.putExtra("wkgreader.intent.extra.WEBVIEW_URL", url);
                        itemView.getContext().startActivity(intent);
                    }
                }, title.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A ClickableSpan only receives taps when the TextView has a link movement method.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(ss);
        }

        @SuppressLint("SetTextI18n")
        public void bind(WFADRespBean.DataBean.AdsBean dataBean) {
            // The header is hidden when there is no ad or no app info. Otherwise it is made
            // visible again, since a recycled holder may have been hidden before.
            if (dataBean == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            WFADRespBean.DataBean.AdsBean.AdAppInfoBean ad_app_info = dataBean.getAd_app_info();
            if (ad_app_info == null) {
                itemView.setVisibility(View.GONE);
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            // The developer and version lines are each hidden when their value is empty, and
            // otherwise shown after a label prefix.
            if (StringUtils.isEmpty(ad_app_info.getApp_dev_info())) {
                devView.setVisibility(View.GONE);
            } else {
                devView.setVisibility(View.VISIBLE);
                devView.setText("开发者:" + ad_app_info.getApp_dev_info());
            }
            if (StringUtils.isEmpty(ad_app_info.getApp_version())) {
                versionView.setVisibility(View.GONE);
            } else {
                versionView.setVisibility(View.VISIBLE);
                versionView.setText("版本号:" + ad_app_info.getApp_version());
            }
            // permissionStyle picks the link layout. 1 shows only the privacy link. 2 also adds a
            // permission-list link when app_permission exists. 3 puts both under one combined
            // label on the privacy line. Any other value hides the whole header.
            int permissionStyle = ad_app_info.getPermissionStyle();
            if (permissionStyle == 1) {
                setLinkText(privacyView, "隐私协议:", ad_app_info.getApp_privacy_info());
                permissionView.setVisibility(View.GONE);
            } else if (permissionStyle ==2) {
                setLinkText(privacyView, "隐私协议:", ad_app_info.getApp_privacy_info());
                if (ad_app_info.getApp_permission() != null) {
                    permissionView.setVisibility(View.VISIBLE);
                    setLinkText(permissionView, "权限列表:", ad_app_info.getApp_permission().getDisplay_url());
                } else {
                    permissionView.setVisibility(View.GONE);
                }
            } else if (permissionStyle == 3) {
                setLinkText(privacyView, "隐私协议和权限列表:", ad_app_info.getApp_privacy_info());
                permissionView.setVisibility(View.GONE);
            } else
                itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs a row type with its payload. The payload class must fit the type (an AdsBean for HEAD,
     * a String for TITLE, a PermissionKVsBean for PERMISSION), or onBindViewHolder skips the row.
     */
    public static class WrapperData<T> {

        private AdVersionInfoType type;
        private T data;

        /**
         * Makes a HEAD entry whose data stays null. Null fails the instanceof check in
         * onBindViewHolder, so such a row gets a holder but is never bound.
         */
        public WrapperData() {
            setType(AdVersionInfoType.HEAD);
        }

        public T getData() {
            return this.data;
        }

        public void setType(AdVersionInfoType type) {
            this.type = type;
        }

        public AdVersionInfoType getType() {
            return this.type;
        }

        public enum AdVersionInfoType {
            /**
             * These ints serve directly as RecyclerView view types, so each must stay distinct.
             */
            HEAD(0), TITLE(1), PERMISSION(2);
            private final int value;

            AdVersionInfoType(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        public WrapperData(AdVersionInfoType type, T data) {
            this.type = type;
            this.data = data;
        }
    }
}
