package app.runtime;

// Stands in for the Parse SDK's config controller (ParseConfigController): the store of the current config.
public class ConfigController {
    public final CurrentConfigStore store;

    /**
     * restClient is not kept here; Parse's controller keeps it to fetch configs.
     */
    public ConfigController(Object restClient, CurrentConfigStore store) {
        this.store = store;
    }
}
