/*
 * Builds Template records from "templates", pairing each preview image URL with its "frameJson"
 * text. It puts them straight into a TemplatesFragment's RecyclerView as a two-column grid. The
 * fragment is reached as the listener of the TemplateListLoader passed in. Nothing is returned and
 * no callback is invoked, so the adapter swap is the only output.
 */
package app.remote.json;

import androidx.recyclerview.widget.GridLayoutManager;

import fragments.TemplatesFragment;
import loaders.TemplateListLoader;

import java.util.ArrayList;

import models.Template;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateListParser {
    public JSONObject json;
    public TemplateListListener listener;

    /**
     * This fills the fragment's grid directly, so it must run on the UI thread. The listener is
     * the TemplateListLoader, whose listener must be a TemplatesFragment, or a ClassCastException
     * escapes.
     */
    public TemplateListParser(JSONObject json, TemplateListListener listener) {
        this.json = json;
        this.listener = listener;
        ArrayList templateList = new ArrayList<>();

        try{

            // The base URL is used without the host rewrite and is prefixed to the lowercase
            // "previewurl" key. For example, "img/" plus "t1.png" gives "img/t1.png".
            String imgUrl = json.getString("imageUrl");
            JSONArray templates = json.getJSONArray("templates");
            for(int i= 0; i<templates.length(); i++){
                Template template = new Template();
                JSONObject j = templates.getJSONObject(i);

                // Each element is added even when "previewurl" or "frameJson" is missing; the
                // matching field just stays unset.
                if(j.has("previewurl"))
                    template.url = imgUrl+j.getString("previewurl");
                if(j.has("frameJson"))
                    template.json = j.getString("frameJson");
                templateList.add(template);
            }
            if(listener != null) {
                TemplateListLoader.Listener loaderListener = ((TemplateListLoader) listener).listener;
                if (loaderListener != null) {
                    TemplatesFragment fragment = (TemplatesFragment) loaderListener;
                    // Every parse installs a fresh two-span GridLayoutManager, replacing any
                    // earlier one.
                    fragment.recyclerView.setLayoutManager(new GridLayoutManager(fragment.getHostContext(), 2));
                    // TemplateAdapter is an inner class, so it is created through the fragment
                    // instance.
                    fragment.recyclerView.setAdapter(fragment.new TemplateAdapter(templateList));
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            if(listener != null) {
                String error = e.getMessage();
            }
        }
    }

    public interface TemplateListListener {

    }

}
