/*
 * Carries a public, non-final listener field, so whoever builds the object can assign its listener
 * afterwards.
 */
package loaders;

import app.remote.json.TemplateListParser;

/**
 * The listener TemplateListParser is handed: its own listener is the TemplatesFragment the parser
 * fills.
 */
public class TemplateListLoader implements TemplateListParser.TemplateListListener {
    public Listener listener;

    public interface Listener {
    }
}
