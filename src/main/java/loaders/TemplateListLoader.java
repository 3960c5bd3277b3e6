package loaders;

import app.remote.json.TemplateListParser;

import network.JsonRequest;

import org.json.JSONObject;

import requests.JsonLoader;

/**
 * Fetches a template list from the content server and parses it into its listener's
 * TemplatesFragment.
 */
public class TemplateListLoader implements TemplateListParser.TemplateListListener {
    public final Listener listener;

    public TemplateListLoader(String path, Listener listener) {
        this.listener = listener;
        new JsonLoader(path, 0, new JsonRequest.Callback() {
            @Override
            public void onSuccess(JSONObject json, int tag) {
                new TemplateListParser(json, TemplateListLoader.this);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    public interface Listener {
    }
}
