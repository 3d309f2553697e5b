/*
 * Holds one line of a conversation: an id, a typeofuser code, the same text in English and Hindi,
 * and a name. All values are fixed by the constructor and read through getters.
 */
package com.pelnerex.learning.model.conversation;

public class Message {
    int id;
     int typeofuser;
     String hindi;
     String english;
     String name;
    /**
     * Takes english before hindi, although the fields are declared hindi first. Callers must pass
     * the two strings in this order, or they end up swapped.
     */
    public Message(int id,int typeofuser,String english,String hindi,String name) {
         this.id=id;
         this.typeofuser=typeofuser;
         this.hindi=hindi;
        this.english=english;
        this.name=name;
    }
    public String getEnglish() {
        return english;
    }

    public String getHindi() {
        return hindi;
    }
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    public int getTypeofuser() {
        return typeofuser;
    }

}
