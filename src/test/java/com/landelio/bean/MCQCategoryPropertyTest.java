package com.landelio.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCQCategoryPropertyTest {

    @Test
    public void catPropertyExtraSurvivesTheParcelAndClonesPerTabStayApart() {
        MCQCategoryProperty property = new MCQCategoryProperty();
        property.setCatId(820);
        property.setTitle("Daily Test");
        property.setHost("gk_main_host");
        property.setSubCat(true);
        property.setType(191);

        Intent intent = new Intent().putExtra("cat_property", property);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MCQCategoryProperty read = (MCQCategoryProperty) Intent.CREATOR.createFromParcel(parcel)
                .getSerializableExtra("cat_property");
        parcel.recycle();

        assertNotSame(property, read);
        assertEquals(820, read.getCatId());
        assertEquals("Daily Test", read.getTitle());
        assertEquals("gk_main_host", read.getHost());
        assertEquals(191, read.getType());
        assertTrue(read.isSubCat());

        MCQCategoryProperty tab = read.getClone();
        tab.setCatId(5);
        assertEquals(820, read.getCatId());
        assertEquals("Daily Test", tab.getTitle());
    }
}
