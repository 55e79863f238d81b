package com.zennora.reader.bean;

/**
 * A web page's request to play a reward video: the video type, whether it may be closed early
 * (1) and the prize the page grants when it ends.
 */
public class WebRewardVideoConfigBean {
    public int type;
    public int closeable;
    public int prizeType;
    public int prizeNum;
}
