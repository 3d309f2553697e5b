/*
 * A plain mutable holder with no Gson annotations. Every field is filled through its setter. Until
 * a setter runs, the int fields are 0, the Strings are null and read is false.
 */
package com.pelnerex.learning.model;

/**
 * A stored push notification, one row of the notification_data table. updatedAt holds the
 * display date that LearningDbHelper formats from the stored milliseconds.
 */
public class NotificationItem {
    /**
     * All four ints default to 0, so a row that never had an item id set reports itemId 0.
     */
    private int id, notificationId, itemId, notificationType;
    /**
     * jsonData keeps the notification's payload as raw text; nothing here parses it.
     */
    private String title, body, uuid, jsonData, updatedAt;
    /**
     * A newly made item counts as unread until setRead(true) is called.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
