package com.zennora.reader.jinshu.module_tts;

/**
 * Mapper of this version's module_tts module, which the reader module's mapper depends on: none of
 * its layouts is in the program.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
