package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * One feature right of the user: Name, and State "1" when granted.
 */
public class GetPowerInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String Name;
    private String State;

    public String getName() {
        return Name;
    }

    public String getState() {
        return State;
    }
}
