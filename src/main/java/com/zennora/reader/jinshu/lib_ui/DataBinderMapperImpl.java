package com.zennora.reader.jinshu.lib_ui;

/**
 * Mapper of this version's lib_ui module, which the reader module's mapper depends on: none of
 * its layouts is in the program.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
