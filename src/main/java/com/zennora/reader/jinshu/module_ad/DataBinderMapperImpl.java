package com.zennora.reader.jinshu.module_ad;

/**
 * Mapper of this version's module_ad module, which the reader module's mapper depends on: none of
 * its layouts is in the program.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
