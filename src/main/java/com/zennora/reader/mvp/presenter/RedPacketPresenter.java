/*
 * Runs each red packet request off the main thread through AccountService. Each answer is posted
 * as an event carrying the tag the caller passed, which lets a subscriber match an answer to its
 * request. History and detail answers are posted as the response beans themselves. A star answer
 * is wrapped in a StarRespEvent.
 */
package com.zennora.reader.mvp.presenter;

import com.zennora.reader.event.StarRespEvent;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.mvp.model.RespBean.RedPacketDetailRespBean;
import com.zennora.reader.mvp.model.RespBean.RedPacketHistoryRespBean;
import com.zennora.reader.network.service.AccountService;

/**
 * 红包: loads the detail of a red packet and stars (likes) it. Answers carry the caller's tag.
 */
public class RedPacketPresenter extends BasePresenter {
    private static RedPacketPresenter redPacketPresenter = null;

    public static synchronized RedPacketPresenter getInstance() {
        if (redPacketPresenter == null) {
            redPacketPresenter = new RedPacketPresenter();
        }
        return redPacketPresenter;
    }

    private RedPacketPresenter() {
    }

    /** A page of the red packets got (type 0) or of the withdrawals (type 1), posted with tag. */
    public void loadHistory(final Object tag, final int type, final int offset, final int limit) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                RedPacketHistoryRespBean resp = AccountService.getInstance().getRedPacketHistory(type, offset, limit);
                // Code 0 with no data becomes -1, so an empty page reads as a failure; the tag is
                // set afterwards either way.
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    public void loadDetail(final Object tag, final String redPacketId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                RedPacketDetailRespBean resp = AccountService.getInstance().getRedPacketDetail(redPacketId);
                // Same rule as the history: a successful but empty detail is marked -1 before
                // posting.
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    /**
     * The server's answer is posted as the data of a StarRespEvent.
     */
    public void requestStar(final String redPacketId, final Object tag) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BaseRespBean resp = AccountService.getInstance().starRedPacket(redPacketId);
                StarRespEvent event = new StarRespEvent();
                // The event copies the response code so a subscriber can branch on it without
                // unwrapping the data; no empty-data check is made here.
                event.setCode(resp.getCode());
                event.setData(resp);
                event.setTag(tag);
                postEvent(event);
            }
        });
    }
}
