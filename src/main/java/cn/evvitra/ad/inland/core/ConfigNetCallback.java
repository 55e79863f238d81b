/*
 * Turns the config server's raw response into a success or a failure on the wrapped init callback,
 * and reports each request as a net event. The body is parsed twice with Gson: first into the
 * outer config, then its data string into a DataBean attached to that config. Parse failures and
 * empty data use local error codes as the event status. Responses that parse upload the server's
 * own code instead.
 */
package cn.evvitra.ad.inland.core;

import android.text.TextUtils;

import cn.evvitra.ad.inland.base.javabean.EvvitraADNetBodyParameter;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfig;
import cn.evvitra.ad.inland.base.javabean.EvvitraServiceConfigParse;
import cn.evvitra.ad.inland.base.network.HttpConfigCallBack;
import cn.evvitra.ad.inland.base.network.EvvitraHttpNetCallBack;
import cn.evvitra.ad.inland.base.util.config.EvvitraAdBaseError;
import cn.evvitra.ad.inland.base.util.event.EvvitraADEventManager;
import cn.evvitra.ad.inland.base.util.init.EvvitraSDkManager;
import cn.evvitra.ad.inland.base.util.log.LogEvvitra;
import cn.evvitra.ad.inland.core.init.InitConfigCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Adapts the HTTP layer's callback to the SDK's config callback. Its only state is the wrapped
 * callback, which may be null and is checked before each call.
 */
public final class ConfigNetCallback implements EvvitraHttpNetCallBack {
    public final HttpConfigCallBack callBack;

    /**
     * The InitConfigCallBack is stored as an HttpConfigCallBack, so only the onSuccess and onFail
     * it shares are used here.
     */
    public ConfigNetCallback(InitConfigCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * On a transport failure the error goes to the callback unchanged, and the event is uploaded
     * with whatever status the network layer already set.
     */
    @Override
    public void onFail(EvvitraAdBaseError evvitraAdBaseError, EvvitraADNetBodyParameter evvitraADNetBodyParameter) {
        LogEvvitra.e("EvvitraCoreNetWorkProxy" + " onFailure: " + evvitraAdBaseError.getErrorMessage());
        if (null != callBack) {
            callBack.onFail(evvitraAdBaseError);
        }
        if (null != evvitraADNetBodyParameter) {
            EvvitraADEventManager.uploadNetEvent(evvitraADNetBodyParameter);
        }
    }

    /**
     * A new Gson is built per response. A JsonSyntaxException from either parse lands in the first
     * catch, and any other throwable lands in the second.
     */
    @Override
    public void onSuccess(String strResponse, EvvitraADNetBodyParameter evvitraADNetBodyParameter) {
        LogEvvitra.e("EvvitraCoreNetWorkProxy onSuccess: " + strResponse);
        try {
            Gson gson = new Gson();
            EvvitraServiceConfig evvitraServiceConfig = gson.fromJson(strResponse, EvvitraServiceConfig.class);
            LogEvvitra.e("EvvitraCoreNetWorkProxy (null == evvitraServiceConfig)=" + (null == evvitraServiceConfig));
            // Gson returns null for an empty body, so an empty response ends here as
            // SERVER_DATA_JSON_IS_NULL rather than as a syntax error.
            if (null == evvitraServiceConfig) {
                if (null != callBack) {
                    callBack.onFail(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL);
                }
                if (null != evvitraADNetBodyParameter) {
                    evvitraADNetBodyParameter.setStatus(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL.getErrorCode());
                    //上报事件
                    EvvitraADEventManager.uploadNetEvent(evvitraADNetBodyParameter);
                }
                return;
            }
            int code = evvitraServiceConfig.getCode();
            LogEvvitra.e("EvvitraCoreNetWorkProxy code=: " + code + "" + " message=" + evvitraServiceConfig.getMessage());
            // Only code 0 carries a payload; its data field is a JSON string nested inside the
            // outer JSON, parsed again below.
            if (code == 0) {
                String dataStr = evvitraServiceConfig.getData();
                LogEvvitra.e("EvvitraCoreNetWorkProxy data =" + dataStr);
                // Null or zero-length data counts as a load failure, but a string like "{}" passes
                // this check and parses to an empty DataBean.
                if (TextUtils.isEmpty(dataStr)) {
                    LogEvvitra.e("EvvitraCoreNetWorkProxy data isEmpty no update");
                    if (null != callBack) {
                        callBack.onFail(EvvitraAdBaseError.AD_VIDEO_LOAD_DATA_EMPTY);
                    }
                    if (null != evvitraADNetBodyParameter) {
                        evvitraADNetBodyParameter.setStatus(EvvitraAdBaseError.AD_VIDEO_LOAD_DATA_EMPTY.getErrorCode());
                        EvvitraADEventManager.uploadNetEvent(evvitraADNetBodyParameter);
                    }
                    return;
                }
                // A syntax error in this nested string is reported as 10002, the same as an outer
                // parse error.
                EvvitraServiceConfig.DataBean dataBean = gson.fromJson(evvitraServiceConfig.getData(), EvvitraServiceConfig.DataBean.class);
                LogEvvitra.e("EvvitraCoreNetWorkProxy （null==dataBean）=" + (null == dataBean));
                if (null == dataBean) {
                    if (null != callBack) {
                        callBack.onFail(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL);
                    }
                    if (null != evvitraADNetBodyParameter) {
                        evvitraADNetBodyParameter.setStatus(EvvitraAdBaseError.SERVER_DATA_JSON_IS_NULL.getErrorCode());
                        EvvitraADEventManager.uploadNetEvent(evvitraADNetBodyParameter);
                    }
                    return;
                } else {
                    // The callback gets the raw response and the structured data together in this
                    // one object.
                    evvitraServiceConfig.setDataBean(dataBean);
                }
                EvvitraServiceConfigParse evvitraServiceConfigParse = EvvitraServiceConfigParse.getInstance();
                String localCfgVer = evvitraServiceConfigParse.getCfgVer();
                String serviceCfgVer = evvitraServiceConfig.getCfgVer();
                LogEvvitra.e("EvvitraCoreNetWorkProxy local=: " + localCfgVer + " service=" + serviceCfgVer);
                if (null != callBack) {
                    callBack.onSuccess(strResponse, evvitraServiceConfig);
                }
            } else if (code == 1) {
                if (null != callBack) {
                    EvvitraAdBaseError evvitraAdBaseError = new EvvitraAdBaseError(10000, "code =" + evvitraServiceConfig.getCode() + "message=appid 不存在");
                    callBack.onFail(evvitraAdBaseError);
                }
            } else if (code == 13) {
                if (null != callBack) {
                    EvvitraAdBaseError evvitraAdBaseError = new EvvitraAdBaseError(10000, "code =" + evvitraServiceConfig.getCode() + "message=" + evvitraServiceConfig.getMessage());
                    callBack.onFail(evvitraAdBaseError);
                }
            } else if (code == 10) { //广告位不存在
                if (null != callBack) {
                    EvvitraAdBaseError evvitraAdBaseError = new EvvitraAdBaseError(10000, "code =" + evvitraServiceConfig.getCode() + "message=广告位不存在");
                    callBack.onFail(evvitraAdBaseError);
                }
            } else if (code == 11) {// 请检查 appid和key是否正确
                if (null != callBack) {
                    EvvitraAdBaseError evvitraAdBaseError = new EvvitraAdBaseError(10000, "code =" + evvitraServiceConfig.getCode() + "message=请检查 appid和key是否正确" + evvitraServiceConfig.getMessage());
                    callBack.onFail(evvitraAdBaseError);
                }
            } else if (code == 12) {
                if (null != callBack) {
                    callBack.onSuccess(strResponse, evvitraServiceConfig);
                }
            } else {
                LogEvvitra.e("EvvitraCoreNetWorkProxy default: " + code);
                if (null != callBack) {
                    EvvitraAdBaseError evvitraAdBaseError = new EvvitraAdBaseError(10000, "code =" + code + "message=" + evvitraServiceConfig.getMessage());
                    callBack.onFail(evvitraAdBaseError);
                }

            }
            // Reached by a code 0 success and by every non-zero code; the early returns above skip
            // it, so no response uploads twice. The status is the server code itself, e.g. a code
            // 13 response uploads status 13.
            if (null != evvitraADNetBodyParameter) {
                evvitraADNetBodyParameter.setStatus(code);
                //上报事件
                EvvitraADEventManager.uploadNetEvent(evvitraADNetBodyParameter);
            }
        } catch (JsonSyntaxException e) {
            LogEvvitra.e("EvvitraCoreNetWorkProxy JsonSyntaxException: " + e.getMessage());
            if (null != callBack) {
                EvvitraAdBaseError evvitraAdBaseError = new EvvitraAdBaseError(10002, e.getMessage());
                callBack.onFail(evvitraAdBaseError);
            }
            if (null != evvitraADNetBodyParameter) {
                evvitraADNetBodyParameter.setStatus(10002);
                //上报事件
                EvvitraADEventManager.uploadNetEvent(evvitraADNetBodyParameter);
            }
        } catch (Throwable e) {//采集崩溃
            //上报异常信息
            EvvitraSDkManager.getInstance().upLoadCatchException(e);
        }
    }
}
