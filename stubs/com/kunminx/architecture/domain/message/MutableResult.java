/*
 * Replacement for the MVVM library's message classes (not served): a Result that its owner sets.
 */
package com.kunminx.architecture.domain.message;

public class MutableResult<T> extends Result<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
