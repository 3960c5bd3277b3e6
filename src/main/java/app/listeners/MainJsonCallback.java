/*
 * Receives the promo JSON request for MainActivity: a success passes the object and a
 * MainActivityRef to a new PromoAdsParser, ignoring the tag, while an error is dropped.
 */
package app.listeners;

import com.telrania.traditionalkids.activities.MainActivity;

import network.JsonRequest;
import app.remote.json.PromoAdsParser;

import org.json.JSONObject;

public class MainJsonCallback implements JsonRequest.Callback {
    public final MainActivity activity;

    public MainJsonCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject job, int tag) {
        new PromoAdsParser(job, new MainActivityRef(activity));
    }

    @Override
    public void onError(String msg) {
    }
}
