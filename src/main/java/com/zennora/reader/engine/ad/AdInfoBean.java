package com.zennora.reader.engine.ad;

/**
 * Where an ad sat on screen and where the tap on it went down and up, in the ad view's
 * coordinates; click reports fill their position macros from it.
 */
public class AdInfoBean {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;
    private float clickX;
    private float clickY;
    private float clickUpX;
    private float clickUpY;

    public AdInfoBean(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getClickX() {
        return clickX;
    }

    public void setClickX(float clickX) {
        this.clickX = clickX;
    }

    public float getClickY() {
        return clickY;
    }

    public void setClickY(float clickY) {
        this.clickY = clickY;
    }

    public float getClickUpX() {
        return clickUpX;
    }

    public void setClickUpX(float clickUpX) {
        this.clickUpX = clickUpX;
    }

    public float getClickUpY() {
        return clickUpY;
    }

    public void setClickUpY(float clickUpY) {
        this.clickUpY = clickUpY;
    }
}
