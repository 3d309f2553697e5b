/*
 * Groups a type id and type string with an optional list of OTenEntity rows and a boolean
 * isOtenView flag. The no-argument constructor sets the flag to false and leaves the list null.
 * The four-argument constructor sets all four fields at once.
 */
package com.pelnerex.learning.model;

import java.util.List;

public class EdData {
    private int typeId;
    boolean isOtenView;
    List<OTenEntity> otenData;
    private String typeString;

    public EdData() {
        isOtenView = false;
    }

    public List<OTenEntity> getOtenData() {
        return otenData;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeString() {
        return typeString;
    }

    public boolean isOtenView() {
        return isOtenView;
    }

    public void setOtenData(List<OTenEntity> value) {
        this.otenData = value;
    }

    public void setOtenView(boolean value) {
        this.isOtenView = value;
    }

    public void setTypeId(int value) {
        this.typeId = value;
    }

    public void setTypeString(String value) {
        this.typeString = value;
    }

    public EdData(int typeId, String typeString, boolean isOtenView, List<OTenEntity> otenData) {
        this.typeId = typeId;
        this.typeString = typeString;
        this.otenData = otenData;
        this.isOtenView = isOtenView;
    }


}
