package com.zennora.reader.mvp.model;

import java.util.List;

/**
 * One module of a store page: a titled group of books (list) or of banners (gglist), drawn in
 * the style view_style names. jump_kind and review_route say where its "more" link leads.
 */
public class BookIndexModel {
    private String name;
    private String tab_key;
    private int view_style;
    private int has_more_btn;
    private String jump_kind;
    private String review_route;
    private List<BookInfoBean> list;
    private List<BannerInfoBean> gglist;

    public String getName() {
        return name;
    }

    public String getTab_key() {
        return tab_key;
    }

    public int getView_style() {
        return view_style;
    }

    public void setView_style(int view_style) {
        this.view_style = view_style;
    }

    public int getHas_more_btn() {
        return has_more_btn;
    }

    public String getJump_kind() {
        return jump_kind;
    }

    public String getReview_route() {
        return review_route;
    }

    public List<BookInfoBean> getList() {
        return list;
    }

    public void setList(List<BookInfoBean> list) {
        this.list = list;
    }

    public List<BannerInfoBean> getGglist() {
        return gglist;
    }
}
