/*
 * Serializable holder of display settings for a reward ad prompt. It holds the scenes it applies
 * to, text for the title, content, buttons and bottom tip, a play link text and an int style.
 * Every field is stored and returned as given, with no checks or derived values.
 */
package com.zennora.reader.mvp.model;

import java.io.Serializable;
import java.util.List;

public class RewardAdInfo implements Serializable {


    /**
     * Null until set. The getter returns this same list reference, so changes made through it
     * change this object.
     */
    private List<String> show_scene;
    private String play_text_link;
    private String btn_content;
    private String content;
    private String tips_bottom;
    private String title;

    /**
     * Reads 0 when never set; this class does not interpret its values.
     */
    private int style;

    /**
     * 取消按钮
     */
    private String cancel_btn_content;

    public List<String> getShow_scene() {
        return show_scene;
    }

    public void setShow_scene(List<String> show_scene) {
        this.show_scene = show_scene;
    }

    public String getPlay_text_link() {
        return play_text_link;
    }

    public void setPlay_text_link(String play_text_link) {
        this.play_text_link = play_text_link;
    }

    public String getBtn_content() {
        return btn_content;
    }

    public void setBtn_content(String btn_content) {
        this.btn_content = btn_content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTips_bottom() {
        return tips_bottom;
    }

    public void setTips_bottom(String tips_bottom) {
        this.tips_bottom = tips_bottom;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCancel_btn_content() {
        return cancel_btn_content;
    }

    public void setCancel_btn_content(String cancel_btn_content) {
        this.cancel_btn_content = cancel_btn_content;
    }
}
