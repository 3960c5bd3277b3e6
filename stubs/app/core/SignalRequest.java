package app.core;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

// Stands in for the ads SDK's signal request. No ads service is reached here, so no result ever arrives
// in results and the waiting caller falls back to defaultResult().
public class SignalRequest {
    public final BlockingQueue<SignalResult> results = new LinkedBlockingQueue<>();

    public SignalRequest(Context context, String first, String second) {
    }

    public static SignalResult defaultResult() {
        return new SignalResult();
    }
}
