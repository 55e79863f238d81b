package com.zennora.reader.jinshu.lib_common.data.bean;

/**
 * A calendar reminder a page asks for: its title, text and start (seconds).
 */
public class CalenderDateConfigBean {
    public String title;
    public String description;
    public long start_time;
}
