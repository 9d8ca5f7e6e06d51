/*
 * Builds a dialog of three linked wheels over parallel lookup tables. PROVINCES[p] owns CITIES[p],
 * and CITIES[p][c] owns DISTRICTS[p][c], so the tables must stay the same shape when entries are
 * added. A change of province refills the city and district wheels. A change of city refills the
 * district wheel. OK reads the three wheel positions back as indices into the tables.
 */
package com.android.intest.hualing.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Province / city / district picker over a small built-in region table.
 */
public class ChooseCityUtil {
    /**
     * Index p here matches the first index of CITIES and DISTRICTS.
     */
    private static final String[] PROVINCES = {"安徽", "湖南", "江苏"};
    private static final String[][] CITIES = {
            {"安庆", "合肥", "芜湖"},
            {"湘潭", "长沙", "株洲"},
            {"南京", "苏州"}};
    /**
     * DISTRICTS[p][c] lists the districts of CITIES[p][c]; each inner array must have at least one
     * entry.
     */
    private static final String[][][] DISTRICTS = {
            {{"大观", "迎江", "宜秀"}, {"蜀山", "包河", "庐阳"}, {"镜湖", "弋江", "鸠江"}},
            {{"雨湖", "岳塘"}, {"芙蓉", "天心", "岳麓"}, {"天元", "荷塘", "芦淞"}},
            {{"玄武", "鼓楼", "秦淮"}, {"姑苏", "吴中", "虎丘"}}};

    /**
     * These are kept as fields so the listeners and the OK handler can read them. Each
     * createDialog call replaces them, so one instance serves one open dialog at a time.
     */
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;

    /**
     * Opens the picker at current (province, city, district, when found) and hands the pick to
     * cb.sure on OK.
     */
    public void createDialog(Context context, String[] current, final ChooseCityInterface cb) {
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        districtPicker = new NumberPicker(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 splits the row evenly into three columns.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(provincePicker, lp);
        // Each picker gets its own copy of the params instead of sharing one object.
        layout.addView(cityPicker, new LinearLayout.LayoutParams(lp));
        layout.addView(districtPicker, new LinearLayout.LayoutParams(lp));

        // Lookups fall back to 0. For example, {"湖南","长沙","岳麓"} gives p=1, c=1, d=2, and an
        // unknown city gives that province's first city.
        int p = indexOf(PROVINCES, current, 0);
        int c = indexOf(CITIES[p], current, 1);
        int d = indexOf(DISTRICTS[p][c], current, 2);
        setValues(provincePicker, PROVINCES, p);
        setValues(cityPicker, CITIES[p], c);
        setValues(districtPicker, DISTRICTS[p][c], d);

        // A new province always resets the city and district wheels to their first entries.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(cityPicker, CITIES[newVal], 0);
                setValues(districtPicker, DISTRICTS[newVal][0], 0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The district list depends on the province wheel's current value as well as the
                // new city.
                setValues(districtPicker, DISTRICTS[provincePicker.getValue()][newVal], 0);
            }
        });

        new AlertDialog.Builder(context)
                .setTitle("选择所属区域")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The three values are wheel positions, which are also the table indices.
                        int pi = provincePicker.getValue();
                        int ci = cityPicker.getValue();
                        int di = districtPicker.getValue();
                        cb.sure(new String[]{PROVINCES[pi], CITIES[pi][ci], DISTRICTS[pi][ci][di]});
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static int indexOf(String[] values, String[] current, int part) {
        if (current != null && current.length > part) {
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(current[part])) {
                    return i;
                }
            }
        }
        return 0;
    }

    private static void setValues(NumberPicker picker, String[] values, int value) {
        // Clearing the old labels first stops NumberPicker rejecting a new maxValue that no longer
        // matches the old label array, such as going from 3 entries to 2.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(value);
        // Set after the range, so the wheel stops at its ends instead of looping.
        picker.setWrapSelectorWheel(false);
    }
}
