package com.zennora.reader.jinshu.lib_common.appstarter;

/**
 * A task of the app's start.
 */
public interface IAppTask {
}
