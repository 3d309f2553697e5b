package com.video.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VDModelJsonTest {

    @Test
    public void contentServerRowsMapOntoTheVideoModelsAndTravelAsExtras() {
        Gson gson = new Gson();
        List<VDContentData> videos = gson.fromJson("[{\"id\":41,\"title\":\"Tenses\",\"small_description\":\"<p>Part 1</p>\","
                + "\"description\":\"<b>All tenses</b>\",\"image\":\"t.png\",\"video_url\":\"abc123\",\"pdf\":\"t.pdf\","
                + "\"release_date\":\"2024-01-05 10:00:00\",\"ranking\":2.5,\"teacher_data\":{\"name\":\"Asha\",\"image\":\"a.png\"},"
                + "\"test_id\":9,\"test_category_id\":4,\"test_sub_cat_id\":6,\"section_id\":15,\"section_name\":\"Grammar\","
                + "\"section_image\":\"g.png\",\"section_bg_color\":\"#112233\",\"has_bookmarked\":\"1\"},{\"id\":42}]",
                new TypeToken<List<VDContentData>>() {}.getType());
        VDContentData v = videos.get(0);
        assertEquals(41, v.getId());
        assertEquals("<p>Part 1</p>", v.getSmallDescription());
        assertEquals("abc123", v.getVideoUrl());
        assertEquals("2024-01-05 10:00:00", v.getReleaseDate());
        assertEquals(2, v.getRanking().intValue());
        assertEquals("Asha", v.getTeacherData().getName());
        assertEquals(9 + 4 + 6, v.getTestId() + v.getTestCategoryId() + v.getTestSubCatId());
        assertEquals(15, v.getSectionId());
        assertEquals("#112233", v.getSectionBgColor());
        assertTrue(v.hasBookmarked());
        assertFalse(videos.get(1).hasBookmarked());

        VDCategoryData category = gson.fromJson("[{\"id\":3,\"title\":\"SSC\",\"description\":\"Exams\",\"image\":\"s.png\","
                + "\"bg_color\":\"#FF0000\",\"ranking\":1}]", VDCategoryData[].class)[0];
        assertEquals("#FF0000", category.getBgColor());
        assertEquals(1.0, category.getRanking(), 0);
        VDCategoryMapping mapping = gson.fromJson("{\"category_id\":3,\"mapping_id\":77,\"title\":\"English\",\"image\":\"e.png\"}",
                VDCategoryMapping.class);
        assertEquals(77, mapping.getMappingId());
        assertEquals(3, mapping.getCategoryId());

        // VDContentListFragment hands both to VDContentActivity as Serializable extras.
        category.setItemType(2);
        Intent intent = new Intent().putExtra("data", v).putExtra("category_id", category);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        VDContentData video = (VDContentData) read.getSerializableExtra("data");
        assertEquals("Asha", video.getTeacherData().getName());
        assertTrue(video.hasBookmarked());
        assertEquals(2, ((VDCategoryData) read.getSerializableExtra("category_id")).getItemType());
    }
}
