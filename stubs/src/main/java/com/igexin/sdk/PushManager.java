// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's callers.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in: no push server is reached. It records what it is asked in {@link #calls} and
 * answers like a connected SDK: once initialized it has a client id and feedback is accepted.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    /** What the app asked, one line a call, e.g. "bindAlias 42". */
    public final List<String> calls = new ArrayList<>();
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private void record(String call) {
        calls.add(call);
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        initialized = true;
        record("initialize " + (userServiceClass == null ? null : userServiceClass.getName()));
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> intentServiceClass) {
        record("registerPushIntentService " + (intentServiceClass == null ? null : intentServiceClass.getName()));
    }

    /** The client id, known once the SDK was initialized (null before, as with the real SDK). */
    public String getClientid(Context context) {
        return initialized ? "standin-" + context.getPackageName() : null;
    }

    public void turnOnPush(Context context) {
        record("turnOnPush");
    }

    public void turnOffPush(Context context) {
        record("turnOffPush");
    }

    public boolean bindAlias(Context context, String alias) {
        record("bindAlias " + alias);
        return initialized;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        record("sendFeedbackMessage " + taskId + " " + messageId + " " + actionId);
        return initialized;
    }
}
