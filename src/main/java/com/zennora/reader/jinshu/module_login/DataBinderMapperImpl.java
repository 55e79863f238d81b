package com.zennora.reader.jinshu.module_login;

/**
 * Mapper of this version's module_login module, which the reader module's mapper depends on: none of
 * its layouts is in the program.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
