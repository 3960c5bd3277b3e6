/*
 * Receives the result of a JsonRequest for BgActivity. On success, it passes the JSON object to a
 * CategoriesParser along with a BgLoadedCallback that carries the request code n, then logs n. On
 * error, it only writes a fixed log line and leaves the activity unchanged.
 */
package app.listeners;

import android.util.Log;

import com.telrania.traditionalkids.activities.BgActivity;
import com.telrania.traditionalkids.activities.BgLoadedCallback;

import java.util.Objects;

import org.json.JSONObject;

import network.JsonRequest;
import app.remote.json.CategoriesParser;

public class JsonLoadCallback implements JsonRequest.Callback {
    public final BgActivity activity;

    public JsonLoadCallback(final BgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject, final int n) {
        Objects.requireNonNull(activity);
        // The parser instance is not stored, so its results can reach the activity only through
        // the BgLoadedCallback.
        new CategoriesParser(jsonObject, new BgLoadedCallback(activity, n));
        final StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(n);
        Log.e("loaded", sb.toString());
    }

    @Override
    public void onError(final String s) {
        Log.e("failed", "1195");
    }
}
