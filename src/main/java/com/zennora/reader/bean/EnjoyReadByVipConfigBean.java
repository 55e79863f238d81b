package com.zennora.reader.bean;

/**
 * Server promo of "read free with VIP": the texts shown on the VIP pages and the page it opens.
 */
public class EnjoyReadByVipConfigBean {
    public String title;
    public String description;
    public String url;
}
