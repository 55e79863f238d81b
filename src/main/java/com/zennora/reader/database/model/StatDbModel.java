package com.zennora.reader.database.model;

/**
 * One row of the stat table of StatDb and NewStatDb: a stat record waiting to be reported.
 */
public class StatDbModel {
    public int id;
    public int status;
    /** the record as JSON text */
    public String data;
}
