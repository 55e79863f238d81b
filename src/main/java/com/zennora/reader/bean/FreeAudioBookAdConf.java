package com.zennora.reader.bean;

/**
 * Server setting that turns on the ads of free audio books; without it they show none.
 */
public class FreeAudioBookAdConf {
}
