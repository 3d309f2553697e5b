/*
 * Holds one serial, ot and en triple read from JSON by Gson; getBody returns the same value as
 * getOt. The class also carries a CREATOR and a writeToParcel method, which writes ot, then en,
 * then serial.
 */
package com.pelnerex.learning.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OTenEntity {

    @SerializedName("serial")
    private Integer serial;
    @SerializedName("ot")
    private String ot;
    @SerializedName("en")
    private String en;

    public String getBody() {
        return getOt();
    }

    public String getEn() {
        return en;
    }

    public String getOt() {
        return ot;
    }

    public Integer getSerial() {
        return serial;
    }

    public void setEn(String value) {
        this.en = value;
    }

    public void setOt(String value) {
        this.ot = value;
    }

    public void setSerial(Integer value) {
        this.serial = value;
    }

    public OTenEntity(Integer serial, String ot, String en) {
        this.serial = serial;
        this.ot = ot;
        this.en = en;
    }

    public OTenEntity() {
    }

    public static final Parcelable.Creator<OTenEntity> CREATOR = new Parcelable.Creator<OTenEntity>() {

        @Override
        public OTenEntity createFromParcel(Parcel source) {
            return  null;
        }

        @Override
        public OTenEntity[] newArray(int size) {
            return new OTenEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Any reader must take the values in this order: ot, en, then serial as an int. Unboxing
     * serial here requires it to be non-null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getOt());
        dest.writeString(getEn());
        dest.writeInt(getSerial());
    }
}
