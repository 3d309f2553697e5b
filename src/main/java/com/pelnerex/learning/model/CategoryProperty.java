/*
 * Extends MCQCategoryProperty with a SubjectModel reference, id accessors that read and write the
 * parent's category id, and a clone method that returns this type.
 */
package com.pelnerex.learning.model;

import com.landelio.bean.MCQCategoryProperty;

public class CategoryProperty extends MCQCategoryProperty {

    public SubjectModel subjectModel;

    public CategoryProperty(boolean value) {
        super(value);
    }

    /**
     * Despite its name, returns a plain new instance and keeps no builder state.
     */
    public static CategoryProperty Builder() {
        return new CategoryProperty();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getId() {
        return getCatId();
    }

    public SubjectModel getSubjectModel() {
        return subjectModel;
    }

    public void setId(int value) {
        setCatId(value);
    }

    public void setSubjectModel(SubjectModel subjectModel) {
        this.subjectModel = subjectModel;
    }


    public CategoryProperty() {
    }

    @Override
    public CategoryProperty getClone() {
        // If clone throws CloneNotSupportedException, the stack trace is printed and a new empty
        // instance is returned instead of throwing.
        try {
            return (CategoryProperty) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new CategoryProperty();
        }
    }

}
