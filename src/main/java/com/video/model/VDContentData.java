/*
 * Maps one video record of the content server's JSON onto fields through Gson's SerializedName
 * keys, and exposes them through getters, with setters only for the few values a screen rewrites.
 * Fields that the JSON lacks keep their Java defaults: 0 for the numbers and null for the strings
 * and teacherData. The class is Serializable, which only works because the nested TeacherData is
 * Serializable too. videoReleased and shownTimeString have no SerializedName, so Gson matches them
 * by their Java names.
 */
package com.video.model;

import com.google.gson.annotations.SerializedName;
import com.midanix.BaseAdModelClass;

import java.io.Serializable;

/**
 * A video as the content server sends it: release date "yyyy-MM-dd HH:mm:ss", video_url the
 * YouTube id, has_bookmarked "1" when the user bookmarked it. videoReleased and shownTimeString
 * are set by the list screen.
 */
public class VDContentData extends BaseAdModelClass implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("small_description")
    private String smallDescription;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("pdf")
    private String pdf;
    @SerializedName("release_date")
    private String releaseDate;
    @SerializedName("ranking")
    private double ranking;
    /**
     * Null when the record has no teacher_data object, so callers must check it before reading the
     * name or image.
     */
    @SerializedName("teacher_data")
    private TeacherData teacherData;
    /**
     * testId, testCategoryId and testSubCatId are the three arguments that OnMCQOpen.onMcqOpen
     * takes for this video's test.
     */
    @SerializedName("test_id")
    private int testId;
    @SerializedName("test_category_id")
    private int testCategoryId;
    @SerializedName("test_sub_cat_id")
    private int testSubCatId;
    @SerializedName("section_id")
    private int sectionId;
    @SerializedName("section_name")
    private String sectionName;
    @SerializedName("section_image")
    private String sectionImage;
    @SerializedName("section_bg_color")
    private String sectionBgColor;
    @SerializedName("has_bookmarked")
    private String hasBookmarked;
    /**
     * False until the list screen sets it.
     */
    private boolean videoReleased;
    /**
     * Null until the list screen sets it.
     */
    private String shownTimeString;

    public static class TeacherData implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("image")
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmallDescription() {
        return smallDescription;
    }

    public void setSmallDescription(String smallDescription) {
        this.smallDescription = smallDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPdf() {
        return pdf;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * Boxes the primitive field, so the result is never null: a missing ranking comes back as 0.0.
     */
    public Double getRanking() {
        return ranking;
    }

    public TeacherData getTeacherData() {
        return teacherData;
    }

    public int getTestId() {
        return testId;
    }

    public int getTestCategoryId() {
        return testCategoryId;
    }

    public int getTestSubCatId() {
        return testSubCatId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionImage() {
        return sectionImage;
    }

    public String getSectionBgColor() {
        return sectionBgColor;
    }

    /**
     * Calling equals on the literal makes a null field give false instead of throwing. Any value
     * other than exactly "1", such as "0", "true" or " 1", also counts as not bookmarked.
     */
    public boolean hasBookmarked() {
        return "1".equals(hasBookmarked);
    }

    /**
     * Takes the raw server form, so pass "1" to mark the video as bookmarked and anything else to
     * clear it.
     */
    public void setHasBookmarked(String hasBookmarked) {
        this.hasBookmarked = hasBookmarked;
    }

    public boolean isVideoReleased() {
        return videoReleased;
    }

    public void setVideoReleased(boolean videoReleased) {
        this.videoReleased = videoReleased;
    }

    public String getShownTimeString() {
        return shownTimeString;
    }

    public void setShownTimeString(String shownTimeString) {
        this.shownTimeString = shownTimeString;
    }
}
