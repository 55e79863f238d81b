package com.zennora.reader.database.model;

/**
 * One row of the book_recommend table: the recommendation ids (upack, cpack) a book was opened
 * with.
 */
public class RecommendModel {
    private int book_id;
    private String cpack;
    private String upack;

    public RecommendModel() {
    }

    public RecommendModel(int book_id, String cpack, String upack) {
        this.book_id = book_id;
        this.cpack = cpack;
        this.upack = upack;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public String getCpack() {
        return cpack;
    }

    public void setCpack(String cpack) {
        this.cpack = cpack;
    }

    public String getUpack() {
        return upack;
    }

    public void setUpack(String upack) {
        this.upack = upack;
    }
}
