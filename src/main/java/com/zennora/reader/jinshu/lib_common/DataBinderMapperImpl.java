package com.zennora.reader.jinshu.lib_common;

/**
 * Mapper of the common library: none of its layouts is bound in the app's screens yet.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
