/*
 * Starts a mock MCQ test for a category and test id. It first asks the MCQ SDK to prepare the
 * test's questions, filtered by a where clause. Only when the SDK reports success does it build a
 * fixed test setup and open the test. It then calls the SDK's upDateMockDb for that test. The
 * where clause is built the same way for the download step and for the category property used when
 * opening.
 */
package com.pelnerex.learning.advance.util;

import android.app.Activity;

import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.database.BookDatabase;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQTest;
import com.landelio.util.MCQUtil;

import latest.hindi.english.translator.R;

public class MockTestLauncher {

    public static void startMockTest(final int catId, final int mockTestId, final Activity activity, final int subCatId) {
        final String where = buildWhereClause(catId, mockTestId);
        // The test only opens on success. On failure nothing else happens, and upDateMockDb is not
        // called.
        AppApplication.getInstance().getMcqSdk().handleNormalMCQ(mockTestId, catId, where, subCatId, activity, "gk_main_host", new MCQTest.Download() {
            @Override
            public void openMCQ(boolean success) {
                if (success) {
                    openTest(catId, mockTestId, buildMockBean(subCatId, mockTestId), activity);
                }
            }
        });
    }

    /**
     * Fixed setup: untimed (time 0), 1 mark per question, no negative marking, answers hidden, and
     * sync on. The instruction text describes this same setup.
     */
    private static MCQMockHomeBean buildMockBean(int subCatId, int mockTestId) {
        MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setId(mockTestId);
        bean.setSubCatId(subCatId);
        bean.setTitle("Test");
        bean.setSeeAnswer(false);
        bean.setSync(true);
        bean.setInstruction("1. Unlimited Test Time. Test Timer starts from 0<br><br>2. Each question is of 1 marks.<br><br>3. No Negative Marking<br><br>4. You can view your Score & Rank after submitting the test.<br><br>5. Rank is calculated on the basis of Marks Scored & Time");
        bean.setTestTime(0);
        bean.setTestMarks(0.0);
        bean.setNegativeMarking(0.0);
        // Parses to the int 1.
        bean.setQuestMarks(Integer.parseInt("1"));

        return bean;
    }

    private static MCQCategoryProperty buildCategoryProperty(final int catId) {
        MCQCategoryProperty property = new MCQCategoryProperty();
        property.setCatId(catId);
        property.setTitle("Test");
        property.setImageResId(R.drawable.ic_mcq_test_spoken);
        property.setSubCat(false);
        property.setHost("gk_main_host");
        property.setSeeAnswer(false);
        return property;
    }

    private static void openTest(final int catId, final int mockTestId, final MCQMockHomeBean bean, final Activity activity) {
        // buildMockBean never returns null, so this branch always runs when called from
        // startMockTest.
        if (bean != null) {
            final MCQCategoryProperty categoryProperty = buildCategoryProperty(catId);
            MCQTestProperty property = new MCQTestProperty()
                    .setTestId(bean.getId())
                    .setTestTitle(bean.getTitle())
                    .setMockBean(bean)
                    .setResult(false)
                    .setCategoryProperty(MCQUtil.getCatProperty(categoryProperty, categoryProperty.getCatId(), buildWhereClause(catId, mockTestId)));
            AppApplication.getInstance().getMcqSdk().openMockTest(activity, property);
        }
        // Runs after the test has been opened, passing the test id, category and the two column
        // names.
        AppApplication.getInstance().getMcqSdk().upDateMockDb(mockTestId, catId, "is_attempted", "is_downloaded");
    }

    private static String buildWhereClause(int catId, int mockTestId) {
        // For example, catId 5 and mockTestId 12 give KEY_CAT_ID + "=5 AND mock_test_id=12".
        return BookDatabase.KEY_CAT_ID + "=" + catId + " AND mock_test_id=" + mockTestId;
    }
}
