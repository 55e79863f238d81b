/*
 * Response whose data is a plain list of Integer values rather than an object.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class BookShelfDeleteRespBean extends BaseRespBean<List<Integer>> {

}
