/*
 * Carries splash item identifiers directly on the response rather than in a payload, whose type
 * stays Object: string ids such as uniqid, itemcode, ac_id, qid and sid, plus the ints bookid,
 * source_data_type and expose_num.
 */
package com.zennora.reader.mvp.model.RespBean;

public class SplashRespBean extends BaseRespBean<Object> {

    private String uniqid;
    private int source_data_type;
    private String itemcode;
    private int bookid;
    private String ac_id;
    /**
     * expose_num is an int returned as given, and nothing in this class counts against it.
     */
    private int expose_num;
    private String cpack_uni_rec_id;
    private String upack_rec_id;
    private String qid;
    private String sid;

    public String getUniqid() {
        return uniqid;
    }

    public int getSource_data_type() {
        return source_data_type;
    }

    public String getItemcode() {
        return itemcode;
    }

    public int getBookid() {
        return bookid;
    }

    public String getAc_id() {
        return ac_id;
    }

    public int getExpose_num() {
        return expose_num;
    }

    public String getCpack_uni_rec_id() {
        return cpack_uni_rec_id;
    }

    public String getUpack_rec_id() {
        return upack_rec_id;
    }

    public String getQid() {
        return qid;
    }

    public String getSid() {
        return sid;
    }
}
