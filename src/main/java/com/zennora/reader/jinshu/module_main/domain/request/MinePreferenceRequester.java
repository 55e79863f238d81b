/*
 * ViewModel for the user's preference selection. loadPreferences passes
 * preferenceListResult::postValue to the repository so loaded lists arrive there. savePreferences
 * sends the chosen ids with a type and posts the returned count into countResult. onCleared calls
 * release and disposes the stored Disposable.
 */
package com.zennora.reader.jinshu.module_main.domain.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.domain.message.MutableResult;
import com.zennora.reader.jinshu.lib_common.data.bean.CommonPreferenceBean;
import com.zennora.reader.jinshu.lib_common.response.DataResult;
import com.zennora.reader.jinshu.module_main.data.repository.MinePreferenceRepository;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MinePreferenceRequester extends ViewModel implements DefaultLifecycleObserver {

    public final MutableResult<DataResult<Integer>> countResult = new MutableResult<>();
    public final MutableResult<DataResult<List<CommonPreferenceBean>>> preferenceListResult = new MutableResult<>();
    public Disposable disposable;

    public void release() {
        MinePreferenceRepository.j().i();
    }

    public MutableResult<DataResult<List<CommonPreferenceBean>>> getPreferenceListResult() {
        return preferenceListResult;
    }

    public MutableResult<DataResult<Integer>> getCountResult() {
        return countResult;
    }

    public void loadPreferences() {
        // The Disposable returned by the repository is kept so onCleared can dispose it when the
        // ViewModel goes away.
        disposable = MinePreferenceRepository.j().o(preferenceListResult::postValue);
    }

    public void savePreferences(int type, List<Integer> selectedPreferenceIds) {
        MinePreferenceRepository.j().p(type, selectedPreferenceIds, countResult::postValue);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // release runs before the dispose, and the null check covers the case where
        // loadPreferences was never called.
        release();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
