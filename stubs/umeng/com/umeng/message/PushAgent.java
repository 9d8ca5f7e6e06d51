// Stand-in for the Umeng push SDK's PushAgent (a push service): no server here; it keeps the service class pushes go to.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private Class<?> pushIntentServiceClass;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** No push server to register with. */
    public void enable() {
    }

    /** No push server: nothing is added. */
    public boolean addAlias(String alias, String aliasType) throws Exception {
        return false;
    }

    /** No push server: nothing is added. */
    public boolean addExclusiveAlias(String alias, String aliasType) throws Exception {
        return false;
    }

    /** The UmengBaseIntentService subclass that push messages are handed to. */
    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public Class<?> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }
}
