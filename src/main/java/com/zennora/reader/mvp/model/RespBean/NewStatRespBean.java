/*
 * Response whose payload is a plain list of strings, with no wrapper class.
 */
package com.zennora.reader.mvp.model.RespBean;

import java.util.List;

public class NewStatRespBean extends BaseRespBean<List<String>> {

}
