package com.zennora.reader.engine.ad;

import com.zennora.reader.girl.R;

/**
 * The mark shown next to the ad label for the ad networks the app serves ads from.
 */
public class AdSourceIcons {

    /**
     * The mark of an ad's source network, -1 for a source without one.
     */
    public static int getIconRes(String source) {
        if (source == null) {
            return -1;
        }
        switch (source.toLowerCase()) {
            case "gdt":
                return R.drawable.start_ad_source_gdt;
            case "csj":
            case "pangle":
                return R.drawable.start_ad_source_csj;
            case "360":
            case "qh":
                return R.drawable.start_ad_source_qh360;
            case "qc":
                return R.drawable.start_ad_source_qc;
            case "tradplus":
                return R.drawable.start_ad_source_tradplus;
            default:
                return -1;
        }
    }
}
