/*
 * Keeps at most one open event per type. startEvent stores a key, a value and the start time, and
 * endEvent removes the event and logs the whole seconds that passed. Starting a type again before
 * it ends restarts its clock.
 */
package elearning.data;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/** Times events by type and logs each finished one. */
public class EventManager {
    private static final EventManager instance = new EventManager();
    private final HashMap<String, Object[]> events = new HashMap<String, Object[]>();

    public static EventManager getInstance() {
        return instance;
    }

    public synchronized void startEvent(String type, String key, String value) {
        events.put(type, new Object[] {key, value, SystemClock.elapsedRealtime()});
    }

    public synchronized void endEvent(String type) {
        Object[] event = events.remove(type);
        if (event != null) {
            // Integer division drops the remainder, so 2999 ms logs as 2s. Ending a type that was
            // never started logs nothing.
            long seconds = (SystemClock.elapsedRealtime() - (Long) event[2]) / 1000;
            Log.i("EventManager", type + " " + event[0] + "=" + event[1] + " " + seconds + "s");
        }
    }
}
