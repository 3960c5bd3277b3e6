package app.core;

// Stands in for the ads SDK's ad-event listener.
public interface AdEventListener {
    void onAdEvent(AdEvent event, int code);
}
