package com.zennora.reader.jinshu.module_reader.database.entities;

/**
 * A book's detail as this version keeps it (v3/book/detail/{id}).
 */
public class BookDetailEntity {
}
