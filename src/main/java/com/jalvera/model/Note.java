/*
 * Serializable note record with an id, title, body and author; it has accessors only and no
 * validation, so the strings may be null and the id may be any int.
 */
package com.jalvera.model;

import com.midanix.BaseAdModelClass;

import java.io.Serializable;

public class Note extends BaseAdModelClass implements Serializable {
    /**
     * Defaults to 0 until setNoteId is called.
     */
    private int noteId;
    private String title;
    private String body;
    private String author;

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
