/*
 * Validates and then copies the arguments of a sendPhoto bridge call into typed fields.
 * assertValid must run first: it checks that every top-level key and every notification key exists
 * and is not null, while the constructor reads them with no checks of its own. Keys come from two
 * static arrays, so the constructor depends on their order.
 */
package co.valvivel.client.modules.layerimages.model;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

public class SendRequest {

    private String sessionToken, conversationId;
    private int duration;
    private String photoUri, mimeType;
    private String notificationTitle;
    private String notificationText;
    private String notificationSound;
    /**
     * Position matters: the constructor reads index 0 as the session token, 2 as the duration and
     * so on, so reordering these keys changes which value lands in which field.
     */
    private static String[] expectedArgs = new String[] { "sessionToken", "conversationId", "duration", "photoUri", "mimeType", "notification" };
    private static String[] expectedNotificationArgs = new String[] { "title", "text", "sound" };
    private static String NOTIFICATION_ARG_NAME = "notification";

    public SendRequest(ReadableMap params) {
        this.sessionToken = params.getString(expectedArgs[0]);
        this.conversationId = params.getString(expectedArgs[1]);
        this.duration = params.getInt(expectedArgs[2]);
        this.photoUri = params.getString(expectedArgs[3]);
        this.mimeType = params.getString(expectedArgs[4]);
        this.notificationTitle = params.getMap(NOTIFICATION_ARG_NAME).getString(expectedNotificationArgs[0]);
        this.notificationText = params.getMap(NOTIFICATION_ARG_NAME).getString(expectedNotificationArgs[1]);
        this.notificationSound = params.getMap(NOTIFICATION_ARG_NAME).getString(expectedNotificationArgs[2]);
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getDuration() {
        return duration;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationSound() {
        return notificationSound;
    }

    public static void assertValid(ReadableMap params) throws Exception {
        for (String arg : expectedArgs) {
            if (!params.hasKey(arg) || params.getType(arg).equals(ReadableType.Null)) {
                throw new Exception(String.format("%s need to be present and not null", arg));
            }
        }
        for (String arg : expectedNotificationArgs) {
            // Reached only once the outer loop has found a non-null notification key; getMap
            // fetches that nested map on each check, e.g. a notification without sound fails with
            // "notification.sound need to be present and not null".
            if (!params.getMap(NOTIFICATION_ARG_NAME).hasKey(arg) || params.getMap(NOTIFICATION_ARG_NAME).getType(arg).equals(ReadableType.Null)) {
                throw new Exception(String.format("%s.%s need to be present and not null", NOTIFICATION_ARG_NAME, arg));
            }
        }
    }
}
