/*
 * Base activity that owns a Handler whose messages go to the subclass's handlerTheMsg. The handler
 * reaches the activity only through a WeakReference, so pending delayed messages do not keep a
 * finished activity alive. Once the activity has been collected, each message is dropped without
 * reaching handlerTheMsg. It also loads two bundled asset fonts on demand.
 */
package com.android.intest.hualing.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 处理消息，通过弱引用防止内存泄漏
 *
 */
public abstract class HandlerActivity extends Activity{
    public MyHandler handler = new MyHandler(this);

    /**
     * 
     * 返回字体
     */
    public Typeface getTextType() {
    	// Each call creates a new Typeface from the asset; nothing is cached between calls.
    	Typeface face = Typeface.createFromAsset(getAssets(),
    			"fonts/digifaw.ttf");
        return face;
    }

    public Typeface getCuTextType() {
    	Typeface face = Typeface.createFromAsset(getAssets(),
    			"fonts/cu.ttf");
        return face;
    }
    
    public abstract void handlerTheMsg(Message msg);

    public static class MyHandler extends Handler {
        WeakReference<HandlerActivity> activitys;

        private MyHandler(HandlerActivity activity) {
            activitys = new WeakReference<HandlerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HandlerActivity activity = activitys.get();

            if (activity == null) {
                return;
            }

            activity.handlerTheMsg(msg);

            super.handleMessage(msg);
        }
    }
}
