package mobi.melvono.adlibrary.internal.dot;

import java.util.Map;

/**
 * Receives the ad events that DotAdEventsManager sends, for the app's analytics.
 */
public interface DotAdEventsListener {

    void sendUAEvent(String eventId, String label, Long value, Map<String, String> extras);
}
