package com.zennora.reader.mvp.model.RespBean;

import java.io.Serializable;

public class ChargeOptionsBean implements Serializable {

}
