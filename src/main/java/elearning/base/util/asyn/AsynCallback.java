/*
 * Each run() starts a new thread, named as given, for doThread. Each message sent from there
 * reaches doUI on the handler's thread, so the handler decides where the UI work runs.
 */
package elearning.base.util.asyn;

import android.os.Bundle;
import android.os.Handler;

/** Runs doThread() on a worker thread; sendMessage hands doUI(what, obj, bundle) to the handler's thread. */
public abstract class AsynCallback {
    private final String name;
    private final Handler handler;

    public AsynCallback(String name, Handler handler) {
        this.name = name;
        this.handler = handler;
    }

    public abstract void doThread();

    public abstract void doUI(int what, Object obj, Bundle bundle);

    public void run() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doThread();
            }
        }, name).start();
    }

    public void sendMessage(int what) {
        sendMessage(what, null);
    }

    public void sendMessage(final int what, final Object obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each message gets a new empty Bundle, and obj is null when none was sent.
                doUI(what, obj, new Bundle());
            }
        });
    }
}
