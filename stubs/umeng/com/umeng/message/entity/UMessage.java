// Stand-in for the Umeng push SDK's UMessage (a push service): the text and ticker of a push body.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String text;
    public String ticker;

    /** Reads "text" and "ticker" from the body, or from its nested "body" object when there is one. */
    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        text = body.optString("text");
        ticker = body.optString("ticker");
    }
}
