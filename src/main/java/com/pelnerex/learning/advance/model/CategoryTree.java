/*
 * A category that also carries its direct children, read from the "subcategories" JSON key. The
 * children are typed CategoryNode, which has no such field, so Gson maps only one level of
 * nesting.
 */
package com.pelnerex.learning.advance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryTree extends CategoryNode implements Serializable {

    @Expose
    @SerializedName("subcategories")
    private List<CategoryNode> subcategories;

    public List<CategoryNode> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(List<CategoryNode> subcategories) {
        this.subcategories = subcategories;
    }
}
