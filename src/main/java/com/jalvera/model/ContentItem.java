/*
 * Serializable data holder for one listed item: display texts, image and link, visibility, pin and
 * archive flags, and ordering numbers. It has no logic beyond its accessors.
 */
package com.jalvera.model;

import com.midanix.BaseAdModelClass;

import java.io.Serializable;

public class ContentItem extends BaseAdModelClass implements Serializable{


    private String title;
    private String subtitle;
    private String description;
    private String imageUrl;
    private String link;
    /**
     * Flags start false and the numbers start at 0 until set; the strings stay null until a setter
     * runs.
     */
    private boolean visible;
    private boolean pinned;
    private boolean archived;
    /**
     * position, priority and count are plain ints with no range check, so negative or zero values
     * are kept as given.
     */
    private int position;
    private int priority;
    private int count;

    public int getPosition() {
        return position;
    }

    /**
     * Unlike the other setters, it returns this, so a position can be set while building the item
     * in a single expression.
     */
    public ContentItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }



}
