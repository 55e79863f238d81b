package com.zennora.reader.bean;

/**
 * Where a stat event comes from: the outside source id, the page code and the page query.
 */
public class ReportBaseModel {
    private String extsourceid;
    private String pagecode;
    private String query;

    public ReportBaseModel(String extsourceid, String pagecode, String query) {
        this.extsourceid = extsourceid;
        this.pagecode = pagecode;
        this.query = query;
    }

    public String getExtsourceid() {
        return extsourceid;
    }

    public String getPagecode() {
        return pagecode;
    }

    public String getQuery() {
        return query;
    }
}
