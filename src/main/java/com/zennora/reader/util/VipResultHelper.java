package com.zennora.reader.util;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.event.VipStatusChangedEvent;
import com.zennora.reader.mvp.model.RespBean.AccountInfoRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * A page's notice that a VIP purchase ended: the account is fetched again and its VIP state posted.
 */
public class VipResultHelper {

    public static void onVipResult() {
        WKRApplication.get().getPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AccountInfoRespBean.DataBean account = AccountPresenter.getInstance().syncAccountInfo();
                if (account != null && account.getVip_info() != null) {
                    EventBus.getDefault().post(new VipStatusChangedEvent(account.getVip_info()));
                }
            }
        });
    }
}
