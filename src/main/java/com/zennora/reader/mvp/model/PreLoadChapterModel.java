package com.zennora.reader.mvp.model;

/**
 * How many chapters ahead the reader downloads, per network type.
 */
public class PreLoadChapterModel {
    public int wifiLevel = 3;
    public int G4Level = 2;
    /** any other network */
    public int defaultLevel = 1;
}
