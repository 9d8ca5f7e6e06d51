/*
 * Tests the main screen's side menu, footer tabs and role-based visibility. Each test starts from
 * openMain, which signs a seed user in and lets the first requests settle. The first test walks
 * every menu entry and checks which activity it starts. The second clicks each visible footer tab
 * and checks the title, the single shown fragment and the state of all eight icons and labels. The
 * last encodes each role's visible entries as a string of ones and zeros and compares it in one
 * assertion.
 */
package com.android.intest.hualing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.intest.hualing.activity.CarBaoxianActivity;
import com.android.intest.hualing.activity.CarWeiBaoActivity;
import com.android.intest.hualing.activity.CarXinxiActivity;
import com.android.intest.hualing.activity.ChaoZhuanSuActivity;
import com.android.intest.hualing.activity.ChaozhuansuBojiActivity;
import com.android.intest.hualing.activity.FacheBaobiaoActivity;
import com.android.intest.hualing.activity.GuoLiuGuZActivity;
import com.android.intest.hualing.activity.GuzhangXinXinActivity;
import com.android.intest.hualing.activity.MileageActivity;
import com.android.intest.hualing.activity.NewsActivity;
import com.android.intest.hualing.activity.SuoCActivity;
import com.android.intest.hualing.activity.SuocheGuanliActivity;
import com.android.intest.hualing.activity.XingshiTongjiActivity;
import com.android.intest.hualing.activity.XiuGaiActivity;
import com.android.intest.hualing.activity.YouhaoActivity;
import com.android.intest.hualing.fragment.BaojFragment;
import com.android.intest.hualing.fragment.CarMapFragment;
import com.android.intest.hualing.fragment.ChartFragment;
import com.android.intest.hualing.fragment.FacheFment;
import com.android.intest.hualing.fragment.GuzFragment;
import com.android.intest.hualing.fragment.HomeFragment;
import com.android.intest.hualing.fragment.ShoucheFment;
import com.android.intest.hualing.fragment.TongjiFragment;
import com.android.intest.hualing.widget.PagerEnabledSlidingPaneLayout;

import org.junit.Test;

/** The main screen: side menu, footer tabs, what each role sees. */
public class MainScreenTest extends ScreenTest {

    static int icon(View v) {
        // The resource id that Robolectric's shadow records as the drawable's source; comparing
        // these ids tells a tab's selected icon from its unselected one.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sideMenuOpensEachOfItsScreens() {
        MainActivity a = openMain("hualing");
        PagerEnabledSlidingPaneLayout menu = (PagerEnabledSlidingPaneLayout) a.findViewById(R.id.sp_layout);
        assertFalse(menu.isOpen());
        a.findViewById(R.id.title_back_lin).performClick();
        frames(a);
        assertTrue(menu.isOpen());
        assertEquals("hualing", text(a, R.id.name_tv));
        // Clicking the menu's top area must close the open menu again.
        a.findViewById(R.id.ll_menu_top).performClick();
        frames(a);
        assertFalse(menu.isOpen());

        // Each row pairs a menu view id with the activity class its click must start; the clicks
        // run in row order.
        Object[][] entries = {
                {R.id.car_lin, CarXinxiActivity.class}, {R.id.xiugai_lin, XiuGaiActivity.class},
                {R.id.carbaoxian_lin, CarBaoxianActivity.class}, {R.id.carweibao_lin, CarWeiBaoActivity.class},
                {R.id.guoLiuGuZhang_ll, GuoLiuGuZActivity.class}, {R.id.chaozhuansubaoj_lin, ChaozhuansuBojiActivity.class},
                {R.id.guz_lin, MileageActivity.class}, {R.id.youhaotongji_lin, YouhaoActivity.class},
                {R.id.suoc_lin, SuoCActivity.class}, {R.id.suocheGuanl_lin, SuocheGuanliActivity.class},
                {R.id.news_lin, NewsActivity.class}, {R.id.chaozhuansu_lin, ChaoZhuanSuActivity.class},
                {R.id.guzhangxinxi_lin, GuzhangXinXinActivity.class}, {R.id.xingshitongji_lin, XingshiTongjiActivity.class},
        };
        for (Object[] e : entries) {
            a.findViewById((Integer) e[0]).performClick();
            assertEquals(e[1], nextScreen(a));
        }
        // After the dispatch tab the vehicle entry opens the dispatch report instead.
        a.findViewById(R.id.foot_sex_lin).performClick();
        // The dispatch tab's label confirms that the tab switched before the vehicle entry is
        // tried.
        assertEquals("发车报表", text(a, R.id.send_ad_tv_id));
        a.findViewById(R.id.car_lin).performClick();
        assertEquals(FacheBaobiaoActivity.class, nextScreen(a));
        // Going back to the first tab restores the vehicle entry's normal target.
        a.findViewById(R.id.foot_first_lin).performClick();
        a.findViewById(R.id.car_lin).performClick();
        assertEquals(CarXinxiActivity.class, nextScreen(a));
    }

    @Test
    public void footerTabsShowTheirFragmentsSelected() {
        int[] tabs = {R.id.foot_first_lin, R.id.foot_sec_lin, R.id.foot_third_lin, R.id.foot_four_lin,
                R.id.foot_five_lin, R.id.foot_fif_lin, R.id.foot_sex_lin, R.id.foot_sven_lin};
        int[] imgs = {R.id.foot_first_img, R.id.foot_sec_img, R.id.foot_third_img, R.id.foot_four_img,
                R.id.foot_five_img, R.id.foot_fif_img, R.id.foot_sex_img, R.id.foot_sven_img};
        int[] tvs = {R.id.foot_first_tv, R.id.foot_sec_tv, R.id.foot_third_tv, R.id.foot_four_tv,
                R.id.foot_five_tv, R.id.foot_fif_tv, R.id.foot_sex_tv, R.id.foot_sven_tv};
        int[] on = {R.drawable.icon_wdsy_1, R.drawable.icon_tbtj_1, R.drawable.icon_wzfw_1, R.drawable.icon_gzxx_1,
                R.drawable.icon_bjxx_1, R.drawable.icon_yxtj_1, R.drawable.icon_cyfc_l, R.drawable.icon_smsc};
        int[] off = {R.drawable.icon_wdsy, R.drawable.icon_tbtj, R.drawable.icon_wzfw, R.drawable.icon_gzxx,
                R.drawable.icon_bjxx, R.drawable.icon_yxtj_2, R.drawable.icon_cyfc_h, R.drawable.icon_smsc_h};
        Class<?>[] frags = {HomeFragment.class, ChartFragment.class, CarMapFragment.class, GuzFragment.class,
                BaojFragment.class, TongjiFragment.class, FacheFment.class, ShoucheFment.class};
        String[] titles = {"我的首页", "图表统计", "位置服务", "故障信息", "超转速报警", "行驶统计", "储运发车", "储运收车"};
        // role 1 sees tabs 1-4 and 6, role 3 tabs 7 and 8; tab 5 is hidden for every role
        MainActivity a = openMain("hualing");
        // The selected tab's label must be blue and every other label gray.
        int blue = a.getResources().getColor(R.color.blue_4c), gray = a.getResources().getColor(R.color.gray_9f);
        // Index 4, tab five, is skipped as hidden; at index 6 the screen is reopened for role3,
        // and index 7 runs on that same screen.
        for (int t : new int[]{0, 1, 2, 3, 5, 6, 7}) {
            if (t == 6) a = openMain("role3");
            assertEquals(View.VISIBLE, a.findViewById(tabs[t]).getVisibility());
            a.findViewById(tabs[t]).performClick();
            pass(500);
            // The latest toast is the failure message, so a refusal shows why the title did not
            // change.
            assertEquals(toast(), titles[t], text(a, R.id.title_tv));
            Fragment shown = null;
            // Exactly one added, non-hidden fragment is allowed; a second trips this assertion,
            // and none leaves shown null, so the class check below fails.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && !f.isHidden()) {
                    assertTrue("two fragments shown", shown == null);
                    shown = f;
                }
            }
            assertEquals(frags[t], shown.getClass());
            // All eight icons and labels are checked, hidden tab five included, so only the
            // clicked tab may carry its "on" drawable and blue text.
            for (int k = 0; k < 8; k++) {
                assertEquals("tab " + (k + 1) + " icon after tab " + (t + 1), k == t ? on[k] : off[k], icon(a.findViewById(imgs[k])));
                assertEquals(k == t ? blue : gray, ((TextView) a.findViewById(tvs[k])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void eachRoleSeesItsFooterAndMenu() {
        // footer tabs 1..8, then menu: car, 行驶统计, 锁车管理, 故障信息, 车辆保险, 车辆维保, 过流故障
        int[] ids = {R.id.foot_first_lin, R.id.foot_sec_lin, R.id.foot_third_lin, R.id.foot_four_lin,
                R.id.foot_five_lin, R.id.foot_fif_lin, R.id.foot_sex_lin, R.id.foot_sven_lin,
                R.id.car_lin, R.id.xingshitongji_lin, R.id.suocheGuanl_lin, R.id.guzhangxinxi_lin,
                R.id.carbaoxian_lin, R.id.carweibao_lin, R.id.guoLiuGuZhang_ll};
        // Each string holds one character per id, in the order of ids, with 1 for VISIBLE; for
        // example, role4's string shows footer tabs 1 to 3 and 8, then only car_lin and
        // xingshitongji_lin in the menu.
        String[][] seen = {
                {"role1", "111101001000111"},
                {"role2", "111101000000111"},
                {"role3", "111000111101111"},
                {"role4", "111000011100000"},
                {"role5", "111101001010111"}, // role 6 takes the same branch
        };
        for (String[] r : seen) {
            MainActivity a = openMain(r[0]);
            StringBuilder b = new StringBuilder();
            // GONE and INVISIBLE both count as 0.
            for (int id : ids) b.append(a.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
            assertEquals(r[0], r[1], b.toString());
        }
    }
}
