/*
 * Gson model for a configuration response that lists several host strings, a translator string and
 * a group of three fields: an enable flag, a URL and a name. Each field's @SerializedName maps a
 * snake_case JSON key such as app_host onto a camelCase field, and a key absent from the JSON
 * leaves its field null. The class only stores and returns the values.
 */
package com.pelnerex.learning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkConfigBean {
    @SerializedName("host")
    @Expose
    private String host;
    @SerializedName("app_host")
    @Expose
    private String appHost;
    @SerializedName("analytics_host")
    @Expose
    private String analyticsHost;
    @SerializedName("board_host")
    @Expose
    private String boardHost;
    @SerializedName("translator")
    @Expose
    private String translator;

    /**
     * The flag is a boxed Boolean, so an absent key reads as null rather than false, and unboxing
     * the getter's null result into a boolean throws NullPointerException.
     */
    @SerializedName("is_alcatel_enable")
    @Expose
    private Boolean isAlcatelEnable;
    @SerializedName("alcatel_url")
    @Expose
    private String alcatelUrl;
    @SerializedName("alcatel_name")
    @Expose
    private String alcatelName;

    public String getAlcatelName() {
        return alcatelName;
    }

    public String getAlcatelUrl() {
        return alcatelUrl;
    }

    public String getAnalyticsHost() {
        return analyticsHost;
    }

    public String getAppHost() {
        return appHost;
    }

    public String getBoardHost() {
        return boardHost;
    }

    public String getHost() {
        return host;
    }

    public Boolean getIsAlcatelEnable() {
        return isAlcatelEnable;
    }

    public String getTranslator() {
        return translator;
    }

    public void setAlcatelName(String value) {
        this.alcatelName = value;
    }

    public void setAlcatelUrl(String value) {
        this.alcatelUrl = value;
    }

    public void setAnalyticsHost(String value) {
        this.analyticsHost = value;
    }

    public void setAppHost(String value) {
        this.appHost = value;
    }

    public void setBoardHost(String value) {
        this.boardHost = value;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public void setIsAlcatelEnable(Boolean value) {
        this.isAlcatelEnable = value;
    }

    public void setTranslator(String value) {
        this.translator = value;
    }

}
