/*
 * Receives network replies for the frames screen. A categories reply goes to a parser bound to the
 * activity, and errors from either request path appear as short toasts. A layout reply rebuilds
 * the static FramesActivity.items list and then opens the frame editor. Parsing walks three
 * nesting levels (frame, layer, element) and copies only the fields each model can hold. A
 * JSONException is printed, and the editor is not started.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.remote.json.FrameCategoriesParser;
import loaders.FrameCategoriesCallback;
import models.FrameData;
import network.JsonRequest;

import com.telrania.traditionalkids.activities.FrameEditActivity;
import com.telrania.traditionalkids.activities.FramesActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 0 receives the frame categories; kinds 1 and 2 a frame layout reply or its error. Each
 * entry of the layout's top-level "layers" array becomes a FrameData holding nested layers and
 * their elements.
 */
public final class FrameLoadCallback implements JsonRequest.Callback, Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Used for toasts, for the categories callback, and as the context that launches the editor.
     */
    public final FramesActivity activity;

    public FrameLoadCallback(FramesActivity framesActivity, int i) {
        this.activity = framesActivity;
    }

    /**
     * The tag argument is never checked, so every onSuccess reply is treated as a categories
     * reply.
     */
    @Override // categories loaded (kind 0)
    public void onSuccess(JSONObject json, int tag) {
        new FrameCategoriesParser(json, new FrameCategoriesCallback(activity));
    }

    @Override
    public void onError(String message) {
        // Shows the message string that the request layer passes in, for the duration
        // Toast.LENGTH_SHORT.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley failures show the exception's message text in the same kind of short toast.
        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        try {
            // Throws when the reply has no "layers" key. The catch block is then reached before
            // the clear below, so the previous frames stay in items.
            jSONObject.getString("layers");
            // Cleared before appending, so items holds only this reply's frames. An exception
            // partway through the loop leaves it partly filled.
            FramesActivity.items.clear();
            JSONArray jSONArray = jSONObject.getJSONArray("layers");
            int i = 0;
            while (i < jSONArray.length()) {
                // A fresh FrameData for each entry. A key missing from the JSON leaves that field
                // at FrameData's default.
                FrameData frame = new FrameData();
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                // The frame's x, y and name are read with typed getters but not stored. A value
                // that cannot be converted still throws and aborts the whole reply.
                if (jSONObject2.has("x")) {
                    jSONObject2.getInt("x");
                }
                if (jSONObject2.has("y")) {
                    jSONObject2.getInt("y");
                }
                if (jSONObject2.has("width")) {
                    frame.width = jSONObject2.getInt("width");
                }
                if (jSONObject2.has("height")) {
                    frame.height = jSONObject2.getInt("height");
                }
                if (jSONObject2.has("type")) {
                    frame.type = jSONObject2.getString("type");
                }
                if (jSONObject2.has("name")) {
                    jSONObject2.getString("name");
                }
                // frame.layers is replaced only when the entry has its own "layers" array.
                if (jSONObject2.has("layers")) {
                    JSONArray jSONArray2 = jSONObject2.getJSONArray("layers");
                    ArrayList<FrameData.Layer> layers = new ArrayList<>();
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        // A new Layer for each nested entry, filled only from keys that are
                        // present.
                        FrameData.Layer layer = new FrameData.Layer();
                        JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                        if (jSONObject3.has("x")) {
                            layer.x = jSONObject3.getInt("x");
                        }
                        if (jSONObject3.has("y")) {
                            layer.y = jSONObject3.getInt("y");
                        }
                        if (jSONObject3.has("width")) {
                            layer.width = jSONObject3.getInt("width");
                        }
                        if (jSONObject3.has("height")) {
                            layer.height = jSONObject3.getInt("height");
                        }
                        // rotation, shapeType and the text-styling keys below are read the same
                        // way without being kept. Only x, y, width, height, color, type, name and
                        // src reach the Layer.
                        if (jSONObject3.has("rotation")) {
                            jSONObject3.getInt("rotation");
                        }
                        if (jSONObject3.has("color")) {
                            layer.color = jSONObject3.getString("color");
                        }
                        if (jSONObject3.has("shapeType")) {
                            jSONObject3.getString("shapeType");
                        }
                        if (jSONObject3.has("type")) {
                            layer.type = jSONObject3.getString("type");
                        }
                        if (jSONObject3.has("name")) {
                            layer.name = jSONObject3.getString("name");
                        }
                        if (jSONObject3.has("justification")) {
                            jSONObject3.getString("justification");
                        }
                        if (jSONObject3.has("uppercase")) {
                            jSONObject3.getBoolean("uppercase");
                        }
                        if (jSONObject3.has("style")) {
                            jSONObject3.getString("style");
                        }
                        if (jSONObject3.has("weight")) {
                            jSONObject3.getString("weight");
                        }
                        if (jSONObject3.has("font")) {
                            jSONObject3.getString("font");
                        }
                        if (jSONObject3.has("lineHeight")) {
                            jSONObject3.getInt("lineHeight");
                        }
                        if (jSONObject3.has("src")) {
                            layer.src = jSONObject3.getString("src");
                        }
                        if (jSONObject3.has("size")) {
                            jSONObject3.getInt("size");
                        }
                        if (jSONObject3.has("text")) {
                            jSONObject3.getString("text");
                        }
                        // The innermost "layers" array becomes the layer's elements list. Elements
                        // carry geometry, src, type and name, and nothing below them is read.
                        if (jSONObject3.has("layers")) {
                            JSONArray jSONArray3 = jSONObject3.getJSONArray("layers");
                            ArrayList<FrameData.Layer.Element> elements = new ArrayList<>();
                            for (int i3 = 0; i3 < jSONArray3.length(); i3++) {
                                FrameData.Layer.Element element = new FrameData.Layer.Element();
                                JSONObject jSONObject4 = jSONArray3.getJSONObject(i3);
                                if (jSONObject4.has("x")) {
                                    element.x = jSONObject4.getInt("x");
                                }
                                if (jSONObject4.has("y")) {
                                    element.y = jSONObject4.getInt("y");
                                }
                                if (jSONObject4.has("width")) {
                                    element.width = jSONObject4.getInt("width");
                                }
                                if (jSONObject4.has("height")) {
                                    element.height = jSONObject4.getInt("height");
                                }
                                if (jSONObject4.has("src")) {
                                    element.src = jSONObject4.getString("src");
                                    // Prints each element's src to standard output.
                                    System.out.println("SRcccccccc" + jSONObject4.getString("src"));
                                }
                                if (jSONObject4.has("type")) {
                                    element.type = jSONObject4.getString("type");
                                }
                                if (jSONObject4.has("name")) {
                                    element.name = jSONObject4.getString("name");
                                }
                                // Elements keep the order they have in the JSON array.
                                elements.add(element);
                            }
                            layer.elements = elements;
                        }
                        // Layers likewise keep their JSON order within the frame.
                        layers.add(layer);
                    }
                    frame.layers = layers;
                }
                // Prints the frame's toString form to standard output.
                System.out.println("kjsakjgkjs" + frame);
                // Each entry is appended to the static items list; FrameEditActivity starts once
                // with request code 1 after the loop.
                FramesActivity.items.add(frame);
                // Advances to the next top-level entry.
                i++;
            }
            // Reached only when every entry parsed. An empty "layers" array still starts the
            // editor, with items empty.
            activity.startActivityForResult(new Intent(activity, FrameEditActivity.class), 1);
        } catch (JSONException e) {
            // Parse failures are only printed. The user sees no toast, and the editor does not
            // open.
            e.printStackTrace();
        }
    }
}
