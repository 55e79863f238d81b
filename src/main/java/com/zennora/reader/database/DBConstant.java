/*
 * Schema version passed by BookDbFactory to every book database and by NewStatDb.
 */
package com.zennora.reader.database;

public class DBConstant {
    public static final int VERSION = 11;
}
