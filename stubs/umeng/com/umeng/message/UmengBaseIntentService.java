// Stand-in for the Umeng push SDK's UmengBaseIntentService (a push service): hands each intent to onMessage.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    /** A push message; the push body is a JSON string in extra "body". */
    protected void onMessage(Context context, Intent intent) {
    }
}
