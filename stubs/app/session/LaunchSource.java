package app.session;

// Stands in for the Facebook SDK's source-application info: which app opened this one, and whether by app link.
public final class LaunchSource {
    public final String callingApplicationPackage;
    public final boolean openedByApplink;

    public LaunchSource(String callingApplicationPackage, boolean openedByApplink) {
        this.callingApplicationPackage = callingApplicationPackage;
        this.openedByApplink = openedByApplink;
    }
}
