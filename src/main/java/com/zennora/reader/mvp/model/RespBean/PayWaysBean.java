/*
 * Describes one pay way and is Serializable, as is its nested FastPayDiscount, so both can go
 * through Java serialization; the flags are public ints while icon, code, name and id sit behind
 * getters.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.io.Serializable;

public class PayWaysBean implements Serializable {

    private String icon;
    public int is_h5;
    private String code;
    private String name;
    public int fast_pay_status;
    public PayWaysBean.FastPayDiscount fast_pay_discount;
    private int id;
    public int is_show;
    public int is_select;

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public static class FastPayDiscount implements Serializable {

        public int id;
        public int amount;
        public int type;
    }
}
