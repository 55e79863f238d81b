package com.zennora.reader.mvp.model;

import java.io.Serializable;

/**
 * A book of the three-book recommendation notice; bookAction is the app link a tap opens.
 */
public class NotifiRecommondBookModel implements Serializable {
    private String bookAction;

    public String getBookAction() {
        return bookAction;
    }
}
