/*
 * Serializable holder for a single req_id string, which is null until set.
 */
package com.zennora.reader.mvp.model;

import java.io.Serializable;

public class UPack implements Serializable
{
  String req_id;

  public String getReq_id()
  {
    return req_id;
  }

  public void setReq_id(String req_id)
  {
    this.req_id = req_id;
  }
}
