/*
 * Describes one entry in a list of conversations: its id, name, category id and update date. All
 * four values are set in the constructor, and the class has no setters, so they can't be changed
 * through its public methods.
 */
package com.pelnerex.learning.model.conversation;

import com.midanix.BaseAdModelClass;

public class ConversationListModel extends BaseAdModelClass {

   private int id;
    private String name ;
    private int catId;
    private String updateDate;
    public ConversationListModel(int id, String name, int catId, String updateDate) {

        this.id = id;
        this.catId = catId;
        this.name = name;
        this.updateDate = updateDate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getcatId() {
        return catId;
    }

}
