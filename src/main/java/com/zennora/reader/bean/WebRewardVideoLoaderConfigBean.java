package com.zennora.reader.bean;

/**
 * A web page's request to show a reward video it had loaded before, named by uuid, with the
 * prize it grants.
 */
public class WebRewardVideoLoaderConfigBean {
    public String uuid;
    public int prizeType;
    public int prizeNum;
}
