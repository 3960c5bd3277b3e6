package app.session;

// Stands in for the Facebook SDK's app-event lifecycle tracker state: the session in memory and the app id.
public final class SessionState {
    public static volatile SessionRecord currentSession;
    public static volatile String appId;
}
