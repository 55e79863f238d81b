/*
 * Stand-in for the data binding mapper of an ad SDK (not served) that this version's reader
 * module depends on: it maps no layouts of the app.
 */
package com.zalroro.ad.yzz;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
