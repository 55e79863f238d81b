/*
 * One charge option: an id, a double price and an int point count; it is Serializable and has only
 * primitive fields.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.io.Serializable;

public class ChargeOptionsBean implements Serializable {

    private int id;
    private double price;
    private int point;

    public int getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public int getPoint() {
        return point;
    }

}
