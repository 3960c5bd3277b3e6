/*
 * Parses "promoAds" into PromoAd records for the main screen's banner. When any records remain, it
 * stores them on the MainActivity reached through a MainActivityRef listener and starts its
 * slideshow. Unlike the other parsers here, it uses the icon base URL as given, without the host
 * rewrite. "iconUrl", "appUrl" and "promoAds", plus each entry's "name", "icon" and "appId", are
 * all required.
 */
package app.remote.json;

import android.os.Handler;
import android.util.Log;

import com.telrania.traditionalkids.activities.MainActivity;

import app.listeners.MainActivityRef;

import java.util.ArrayList;

import models.PromoAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoAdsParser {

    public JSONObject json;
    public PromoAdsListener listener;


    public PromoAdsParser(JSONObject json, PromoAdsListener listener) {
        this.json = json;
        this.listener = listener;
        ArrayList<PromoAd> promoAds = new ArrayList<>();

        try {
            String baseUrl = json.getString("iconUrl");
            // Read only so that a missing key fails the parse
            json.getString("appUrl");
            JSONArray promoAdArray = json.getJSONArray("promoAds");

            for (int i = 0; i < promoAdArray.length(); i++) {
                PromoAd promoAd = new PromoAd();
                JSONObject j = promoAdArray.getJSONObject(i);
                // These getString calls throw before the has() checks below are reached, so for
                // any entry that gets past this point those checks always pass.
                String name = j.getString("name");
                String iconUrl = j.getString("icon");
                String packageId = j.getString("appId");

                // Entries whose appId equals this fixed package id are skipped before logging and
                // adding.
                if (packageId.equals("com.telrania.traditionalkids"))
                    continue;

                if (j.has("name")) {
                    promoAd.name = name;
                }
                if (j.has("icon")) {
                    promoAd.iconUrl = baseUrl + iconUrl;
                }

                if (j.has("appId")) {
                    promoAd.appId = packageId;
                }
                // This logs the loop index, not the list size, and only for entries that were not
                // skipped.
                Log.i("loadmoreapps","malmoreapp size"+i);

                promoAds.add(promoAd);
            }

            if (listener != null)
            {
                MainActivityRef activityRef = (MainActivityRef) listener;
                // An empty result leaves the activity's previous bannerItems in place.
                if (!promoAds.isEmpty()) {
                    // Each non-empty parse installs a new Handler on the current thread's Looper.
                    // Posting with zero delay runs slideshowRunnable on that looper's next pass.
                    MainActivity activity = activityRef.activity;
                    activity.bannerItems = promoAds;
                    (activity.slideHandler = new Handler()).postDelayed(activity.slideshowRunnable, 0L);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                String error = e.getMessage();
            }
        }
    }

    public interface PromoAdsListener {

    }
}
