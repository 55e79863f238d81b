/*
 * Serializable holder for a single uni_rec_id string, which is null until set.
 */
package com.zennora.reader.mvp.model;

import java.io.Serializable;

public class CPack implements Serializable {
    String uni_rec_id;

    public String getUni_rec_id() {
        return uni_rec_id;
    }

    public void setUni_rec_id(String uni_rec_id) {
        this.uni_rec_id = uni_rec_id;
    }
}
