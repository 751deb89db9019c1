/*
 * Stand-in for the Lantevik SDK, its maker's, which is not to be had: loadData hands its value to
 * the callback given to the constructor, on the main looper.
 */
package lk.lantevik.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Lantevik {
    private final OnDataListener listener;

    public Lantevik(Context context) {
        this(context, null);
    }

    public Lantevik(Context context, OnDataListener listener) {
        this.listener = listener;
    }

    public void loadData(String value) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onData(value));
        }
    }

    public interface OnDataListener {
        void onData(String value);
    }
}
