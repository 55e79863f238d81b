package com.zennora.reader.bean;

import java.io.Serializable;

/**
 * A user's report of an ad seen in a book: the book, the chosen report category and the free
 * text.
 */
public class ReportAdBean implements Serializable {
    private int book_id;
    private String report_id;
    private String report_content;

    public int getBook_id() {
        return book_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public void setReport_content(String report_content) {
        this.report_content = report_content;
    }
}
