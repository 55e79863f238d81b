/*
 * Replacement for a module of the MVVM library (not served): its data binding mapper, which maps
 * no layouts of the app.
 */
package com.kunminx.strictdatabinding;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
