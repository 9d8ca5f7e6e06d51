/*
 * Holds one news entry. The field names match the reply's keys, including the lower-case
 * carnumbersid, so JsonUtils can fill them.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * One message of the news list (Car API OperType 33).
 */
public class NewsModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String CreateDate;
    private String MessageContent;
    private String carnumbersid;

    public String getCreateDate() {
        return CreateDate;
    }

    public String getMessageContent() {
        return MessageContent;
    }

    public String getCarnumbersid() {
        return carnumbersid;
    }
}
