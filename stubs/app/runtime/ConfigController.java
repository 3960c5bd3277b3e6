package app.runtime;

// Stands in for the Parse SDK's config controller (ParseConfigController): the REST client and the store
// of the current config.
public class ConfigController {
    public final Object restClient;
    public final CurrentConfigStore store;

    public ConfigController(Object restClient, CurrentConfigStore store) {
        this.restClient = restClient;
        this.store = store;
    }
}
