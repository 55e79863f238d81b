package com.zennora.reader.download.ad.entity;

import com.zennora.reader.mvp.model.NewDownloadAdStatReportBean;

import java.util.List;

/**
 * An app download started from an ad, with the stat records to send when the download ends.
 */
public class DownloadAdInfo {
    private List<NewDownloadAdStatReportBean> statReportBeans;

    public List<NewDownloadAdStatReportBean> getStatReportBeans() {
        return statReportBeans;
    }
}
