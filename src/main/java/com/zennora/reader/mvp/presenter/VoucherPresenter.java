package com.zennora.reader.mvp.presenter;

import com.zennora.reader.mvp.model.RespBean.GainVoucherRespBean;
import com.zennora.reader.mvp.model.RespBean.VoucherListByFieldRespBean;
import com.zennora.reader.network.service.AccountService;

/**
 * 代金券: lists the user's vouchers usable for a book and takes a voucher offered on a book.
 * Answers are posted with the caller's tag; code 0 without data becomes -1.
 */
public class VoucherPresenter extends BasePresenter {
    private static VoucherPresenter voucherPresenter = null;

    public static synchronized VoucherPresenter getInstance() {
        if (voucherPresenter == null) {
            voucherPresenter = new VoucherPresenter();
        }
        return voucherPresenter;
    }

    private VoucherPresenter() {
    }

    /**
     * field: what the vouchers are for (2: buying a whole book).
     */
    public void requestVoucherList(final Object tag, final int field, final int bookId) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                VoucherListByFieldRespBean resp = AccountService.getInstance().getVoucherListByField(field, bookId);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }

    public void gainVoucher(final Object tag, final String voucherId, final int bookId, final int field) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                GainVoucherRespBean resp = AccountService.getInstance().gainVoucher(voucherId, bookId, field);
                if (resp.getCode() == 0 && !resp.hasData()) {
                    resp.setCode(-1);
                }
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }
}
