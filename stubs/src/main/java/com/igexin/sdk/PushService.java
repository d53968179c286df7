// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's callers.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's push service, which apps subclass and pass to PushManager.initialize. Plain stand-in. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
