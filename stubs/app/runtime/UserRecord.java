package app.runtime;

import java.util.HashMap;
import java.util.Map;

// Stands in for the Parse SDK's user (ParseUser): its auth data, by auth type.
public class UserRecord {
    private final Map<String, Map<String, String>> authData = new HashMap<>();

    public Map<String, Map<String, String>> getAuthData() {
        return authData;
    }
}
