package com.android.intest.hualing.util;

public interface ChooseCityInterface {
    /**
     * @param provinceCityDistrict province, city and district
     */
    void sure(String[] provinceCityDistrict);
}
