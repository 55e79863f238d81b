/*
 * ViewModel that relays account-deletion results. requestDelete passes the type to the repository
 * instance with postDeleteResult as the callback, and that callback posts each response into
 * deleteResult for observers.
 */
package com.zennora.reader.jinshu.module_main.domain.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.domain.message.MutableResult;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.module_main.data.bean.AccountDeleteBean;
import com.zennora.reader.jinshu.module_main.data.repository.AccountDeleteRepository;

public class AccountDeleteRequester extends ViewModel implements DefaultLifecycleObserver {

    public final MutableResult<DataResult<AccountDeleteBean>> deleteResult = new MutableResult<>();

    /**
     * Uses postValue, so the repository may invoke this callback from a background thread.
     */
    private void postDeleteResult(final DataResult<AccountDeleteBean> response) {
        deleteResult.postValue(response);
    }

    public MutableResult<DataResult<AccountDeleteBean>> getDeleteResult() {
        return deleteResult;
    }

    /**
     * Delegates straight to the repository and reports nothing through deleteResult.
     */
    public void cancelDelete() {
        AccountDeleteRepository.getInstance().sendLogoffCode();
    }

    public void requestDelete(final int type) {
        AccountDeleteRepository.getInstance().applyLogoff(type, this::postDeleteResult);
    }
}
