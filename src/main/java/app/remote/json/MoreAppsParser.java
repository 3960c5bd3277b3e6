/*
 * Parses promotional apps from "promoAds" into MoreApp records and installs them directly on the
 * MainActivity. The list becomes its exitApps and, when non-empty, backs a new ItemAdapter on its
 * bannerList. The activity is reached by walking listener, then
 * MoreAppsClickHandler.loader.listener, then MainActivityIndexHolder.activity, so each link must
 * have those types. Every entry needs "name", "icon" and "appId", and one missing key fails the
 * whole parse.
 */
package app.remote.json;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.MainActivity;

import adapters.ItemAdapter;
import app.listeners.MainActivityIndexHolder;
import loaders.MoreAppsClickHandler;
import loaders.MoreAppsLoader;

import java.util.ArrayList;

import models.MoreApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsParser {

    public JSONObject json;
    public MoreAppsListener listener;

    public MoreAppsParser(JSONObject json, MoreAppsListener listener) {
        this.json = json;
        this.listener = listener;
        ArrayList<MoreApp> moreAppList = new ArrayList<>();

        try {
            String baseUrl = json.getString("iconUrl").replace("legacy-host.example", "current-host.example");
            // Read only so that a missing key fails the parse
            json.getString("appUrl");
            JSONArray moreApps = json.getJSONArray("promoAds");

            for (int i = 0; i < moreApps.length(); i++) {
                MoreApp moreApp = new MoreApp();
                JSONObject j = moreApps.getJSONObject(i);
                // These getString calls throw on a missing key, with no has() guard, so one
                // incomplete entry drops every entry.
                String name = j.getString("name");
                String iconUrl = j.getString("icon");
                String packageId = j.getString("appId");
                String appId = j.getString("appId");

                // Entries whose appId equals this fixed package id are left out, so the list can
                // be shorter than the array.
                if (packageId.equals("com.telrania.traditionalkids"))
                    continue;

                moreApp.name = name;
                moreApp.iconUrl = baseUrl+iconUrl;
                moreApp.appId = appId;

                moreAppList.add(moreApp);
            }

            if (listener != null) {
                MoreAppsLoader.Listener loaderListener = ((MoreAppsClickHandler)listener).loader.listener;
                if (loaderListener != null) {
                    MainActivity activity = ((MainActivityIndexHolder) loaderListener).activity;
                    // exitApps is replaced even by an empty list, but the adapter is only replaced
                    // for a non-empty one, so an empty result keeps the old banner. Setting the
                    // adapter touches a view, so this must run on the UI thread.
                    activity.exitApps = moreAppList;
                    if (!moreAppList.isEmpty()) {
                        activity.bannerList.setAdapter(new ItemAdapter(activity.getLayoutInflater(), R.layout.item_more_apps_preview, moreAppList, activity,
                                new MainActivityIndexHolder(activity, 2)));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                String error = e.getMessage();
            }
        }
    }

    public interface MoreAppsListener {

    }
}
