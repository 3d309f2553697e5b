/*
 * Plain holder for one level: an id, a title and two int fields, is_finish and is_open, stored as
 * ints rather than booleans. title starts as an empty string, so getTitle returns "" rather than
 * null until a value is set.
 */
package com.pelnerex.learning.model;

public class GameLevel {
    private int id, is_finish, is_open;
    private String title = "";

    public int getId() {
        return id;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public int getIs_open() {
        return is_open;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setIs_finish(int value) {
        this.is_finish = value;
    }

    public void setIs_open(int value) {
        this.is_open = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

}
