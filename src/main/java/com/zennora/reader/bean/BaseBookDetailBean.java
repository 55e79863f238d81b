package com.zennora.reader.bean;

/**
 * A row of the book detail list. The row kind is one of TYPE; objectData carries a plain value
 * for rows that need no own class (e.g. the comment count of the comment title row).
 */
public class BaseBookDetailBean {

    public enum TYPE {
        BOOK_DETAIL_CHAPTER(1),
        BOOK_DETAIL_COMMENT_TITLE(2),
        BOOK_DETAIL_COMMENT_ITEM(3),
        BOOK_DETAIL_RECOMMEND_TITLE(4);

        private final int type;

        TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private int dataType;
    private Object objectData;

    public BaseBookDetailBean() {
    }

    public BaseBookDetailBean(TYPE type) {
        setDataType(type);
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(TYPE type) {
        this.dataType = type.getType();
    }

    public Object getObjectData() {
        return objectData;
    }

    public void setObjectData(Object objectData) {
        this.objectData = objectData;
    }
}
