package com.zennora.reader.jinshu.module_reader.database.entities;

/**
 * A book's detail as this version keeps it (v3/book/detail/{id}).
 */
public class BookDetailEntity {
    public int id;
    public String name;
    public String cover;
    public String description;

    public int getId() {
        return id;
    }
}
