package com.zennora.reader.girl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennora.reader.event.WeiXinPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay callback: WeChat answers a pay request (PayReq) by starting this screen of the
 * application id the request came from (application id + ".wxapi.WXPayEntryActivity"). The answer
 * goes on as the app's handlers take it: the BaseResp itself (the reader's buy panels) and a
 * WeiXinPayEvent (the charge and VIP screens), both matched there to their order.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(resp);
            EventBus.getDefault().post(new WeiXinPayEvent(resp.errCode, String.valueOf(resp.errCode), resp.errStr));
        }
    }
}
