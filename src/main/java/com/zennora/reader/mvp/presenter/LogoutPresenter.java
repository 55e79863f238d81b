package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.ApplyCancelAccountBean;
import com.zennora.reader.mvp.model.RespBean.GetRightBean;
import com.zennora.reader.network.service.AccountService;

/**
 * 注销账号: asks the server to cancel the account; the answer is posted as GetRightBean.
 */
public class LogoutPresenter extends BasePresenter {
    private static LogoutPresenter logoutPresenter = null;

    public static synchronized LogoutPresenter getInstance() {
        if (logoutPresenter == null) {
            logoutPresenter = new LogoutPresenter();
        }
        return logoutPresenter;
    }

    private LogoutPresenter() {
    }

    /**
     * Whether cancelling needs a code; the answer is posted as ApplyCancelAccountBean (null data
     * when the request failed).
     */
    public void applyCancelAccount() {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                ApplyCancelAccountBean resp = AccountService.getInstance().applyCancelAccount();
                postEvent(resp == null ? new ApplyCancelAccountBean() : resp);
            }
        });
    }

    /**
     * code: the verification code the user typed; "0" when the account is not logged in and has
     * none.
     */
    public void requestLogout(final String code) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                GetRightBean resp = AccountService.getInstance().applyLogout(code);
                postEvent(resp);
            }
        });
    }
}
