/*
 * Carries the old and new position orders of a collection item click as one object; the
 * constructor sets both, and the setters can change either afterwards.
 */
package com.zennora.reader.jinshu.module_main.data.bean;

public class CollectionItemClickBean {


    private int oldPositionOrder;
    private int newPositionOrder;

    /**
     * No check ties the two values together, so equal values are stored as given.
     */
    public CollectionItemClickBean(int oldPositionOrder, int newPositionOrder) {
        this.oldPositionOrder = oldPositionOrder;
        this.newPositionOrder = newPositionOrder;
    }

    public int getNewPositionOrder() {
        return newPositionOrder;
    }

    public int getOldPositionOrder() {
        return oldPositionOrder;
    }

    public void setNewPositionOrder(int newPositionOrder) {
        this.newPositionOrder = newPositionOrder;
    }

    public void setOldPositionOrder(int oldPositionOrder) {
        this.oldPositionOrder = oldPositionOrder;
    }
}
