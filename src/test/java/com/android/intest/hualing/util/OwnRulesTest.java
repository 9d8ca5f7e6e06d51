/*
 * Pins down how the app's own helpers behave: the ID card and mobile number checks, JSON
 * conversion, date arithmetic and the news list adapter. Each test calls the helpers directly
 * under the Robolectric runner, which supplies the application context that the adapter needs.
 */
package com.android.intest.hualing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.intest.hualing.listview.NewsListAdapter;
import com.android.intest.hualing.model.PushguanggaoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules of the own helpers that the registration, list and date jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class OwnRulesTest {
    @Test
    public void registrationChecksIdCardAndMobile() {
        // validate_effective returns "yes" for a valid number and some other string otherwise; the
        // failing cases change the check digit, drop one digit, and use month 13.
        assertEquals("yes", IDCardValidate.validate_effective("11010519491231002X"));
        assertEquals("yes", IDCardValidate.validate_effective("340802199001011234"));
        assertNotEquals("yes", IDCardValidate.validate_effective("340802199001011235"));
        assertNotEquals("yes", IDCardValidate.validate_effective("34080219900101123"));
        assertNotEquals("yes", IDCardValidate.validate_effective("340802199013011234"));
        // Eleven digits with prefix 138 pass, while prefix 128 or ten digits fail.
        assertTrue(ValidatorUtil.isMobile("13800000001"));
        assertFalse(ValidatorUtil.isMobile("12800000001"));
        assertFalse(ValidatorUtil.isMobile("1380000000"));
    }

    @Test
    public void jsonGivesNullForNoDataAndAListThatCanGrow() {
        // Empty text, the literal null and text that is not JSON all give null, not an empty list
        // or object.
        assertNull(JsonUtils.convertJsonToList("", PushguanggaoModel.class));
        assertNull(JsonUtils.convertJsonToList("null", PushguanggaoModel.class));
        assertNull(JsonUtils.convertJsonToObject("not json", PushguanggaoModel.class));
        // PNUMBER is a number in the JSON yet reads back as the string "3", and adding to the
        // result shows the list is not fixed-size.
        List<PushguanggaoModel> ads = JsonUtils.convertJsonToList("[{\"PICTURE\":\"a.png\",\"PNUMBER\":3}]", PushguanggaoModel.class);
        assertEquals("3", ads.get(0).getPNUMBER());
        ads.add(new PushguanggaoModel());
        assertEquals(2, ads.size());
    }

    @Test
    public void datesOfTheRangesAndTheTripDay() {
        // A week back from 2026-03-03 crosses February's 28 days to 2026-02-24, and timeCompare
        // gives a date before the one given.
        assertEquals("2026-02-24", DateUtil.timeCompareWeek("2026-03-03"));
        assertTrue(DateUtil.timeCompare("2026-03-03").compareTo("2026-03-03") < 0);
        // The trip screen writes yesterday as day 0 on the first of a month.
        assertEquals("2026/11/30", DateUtils.getDate("2026年12月0日", "yyyy年MM月dd日", "yyyy/MM/dd"));
        // Day 0 of December 2026 resolves to 30 November, which fell on a Monday.
        assertEquals("星期一", DateUtils.getWeekOfRiQi("2026年12月0日"));
    }

    @Test
    public void listAdapterOverNoList() {
        // A null list counts as empty instead of throwing.
        assertEquals(0, new NewsListAdapter(RuntimeEnvironment.getApplication(), null).getCount());
    }
}
