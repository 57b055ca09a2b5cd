/*
 * Central store of string constants for the analytics code: upload endpoint URLs, event field
 * keys, intent action names, preference keys and intent extra keys. The endpoint getters join one
 * of two mutable static base hosts with a fixed path, so setHost or setPushHost must run before
 * the matching getters produce absolute URLs. Everything else is a fixed constant.
 */
package com.talrabex.analytics;

public final class Constants {
    public static final String SDK_ACCESS_KEY = "YOUR_SDK_ACCESS_KEY";

    /**
     * Shared, mutable base for every upload URL except push info; until setHost is called it stays
     * empty, so getUploadEventUrl returns just "/nw/ne".
     */
    public static String HOST = "";
    /**
     * Used only by getUploadPushInfoUrl, so push uploads can target a different server than the
     * other uploads.
     */
    public static String PUSH_HOST = "";

    /**
     * Stored exactly as given, with no trimming: a host ending in "/" such as "h/" makes
     * getUploadDeviceUrl return "h//nw/nu".
     */
    public static void setHost(String host) {
        HOST = host;
    }

    public static void setPushHost(String host) {
        PUSH_HOST = host;
    }

    /**
     * Built fresh on each call, so a later setHost changes the result of every following call;
     * with host "h" this returns "h/nw/nu".
     */
    public static String getUploadDeviceUrl() {
        return HOST + "/nw/nu";
    }

    public static String getUploadEventUrl() {
        return HOST + "/nw/ne";
    }

    public static String getUploadNewUserEventUrl() {
        return HOST + "/nw/nn";
    }

    public static String getUploadActiveEventUrl() {
        return HOST + "/nw/nx";
    }

    /**
     * Shares HOST with the event endpoints but sits under the "/ns" path prefix instead of "/nw".
     */
    public static String getUploadInstallUrl() {
        return HOST + "/ns/nr";
    }

    /**
     * Reads PUSH_HOST rather than HOST, so setHost has no effect on this URL.
     */
    public static String getUploadPushInfoUrl() {
        return PUSH_HOST + "/it/ui";
    }

    public static final String API_VERSION = "2.0";
    /**
     * Short key names for the event fields; EXTRA_CAT through EXTRA_EXT below carry the same five
     * fields under longer intent extra names.
     */
    public static final String VER = "ver";
    public static final String CAT = "cat";
    public static final String ACT = "act";
    public static final String LAB = "lab";
    public static final String VAL = "val";
    public static final String EXT = "ext";


    /**
     * Intent action names; all but ACTION_INSTALL_REFERRER share the analytics package prefix.
     */
    public static final class Action {

        /**
         * Action to upload a event to server.
         */
        public static final String ACTION_UPLOAD_EVENT = "com.talrabex.analytics.action.UPLOAD_EVENT";

        /**
         * Action to upload base info.
         */
        public static final String ACTION_UPLOAD_INFO = "com.talrabex.analytics.action.UPLOAD_INFO";

        /**
         * Action to send event into queue.
         */
        public static final String ACTION_SEND_EVENT = "com.talrabex.analytics.action.SEND_EVENT";

        /**
         * Action to heart beat
         */
        public static final String ACTION_HEARTBEAT = "com.talrabex.analytics.action.HEARTBEAT";

        /**
         * The Google play install referrer
         */
        public static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

        /**
         * Action to upload a installation to server.
         */
        public static final String ACTION_UPLOAD_INSTALL = "com.talrabex.analytics.action.UPLOAD_INSTALL";

        /**
         * Action to upload an active event to server
         */
        public static final String ACTION_SEND_UPLOAD_ACTIVE_EVENT = "com.talrabex.analytics.action.SEND_UPLOAD_ACTIVE_EVENT";
    }

    /**
     * Preference key and file names. PREF_PREF_FILE_NAME and PREF_FILE_NAME differ, so values
     * written to one file are not found in the other. HEARTBEAT_TIME and PREF_HEART_BEAT_TIME also
     * differ, so the two keys cannot be swapped.
     */
    public static final class Pref {

        public static final String PREF_HEART_BEAT_TIME = "heart_beat_time";

        public static final String PREF_UPLOAD_ACTIVE_TIME = "upload_active_time";

        public static final String PREF_PREF_FILE_NAME = "analytics_pref";

        public static final String PREF_TRAFFIC_ID = "traffic_id";
        /**
         * Yes is the event create success.
         */
        public static final String PREF_UPLOAD_EVENT_SUCCESS = "upload_event_success";

        public static final String PREF_UPLOAD_INFO_SUCCESS = "upload_info_success";
        /**
         * Yes is the new user event create success.
         */
        public static final String PREF_UPLOAD_NEW_USER_SUCCESS = "upload_new_user_success";

        public static final String PREF_UPLOAD_ACTIVE_SUCCESS = "upload_active_success";
        /**
         * Time of application installation.
         */
        public static final String PREF_INSTALL_TIME = "install_time";
        /**
         * Channel of application installation.
         */
        public static final String PREF_INSTALL_CHANNEL = "install_channel";

        public static final String PREF_PREF_DIRTY = "pref_dirty";

        public static final String PREF_FILE_NAME = "analytics";

        public static final String PREF_GOOGLE_PLAY_LICENSING = "google_play_licensing";
        public static final String PREF_GOOGLE_AD_ID = "google_ad_id";
        public static final String PREF_CHANNEL = "channel";
        public static final String PREF_REFERRER = "referrer";
        public static final String PREF_SOURCE = "source";
        public static final String HEARTBEAT_TIME = "heartbeat_time";
    }

    public static final String EXTRA_CAT = "com.talrabex.analytics.extra.CAT";
    public static final String EXTRA_ACT = "com.talrabex.analytics.extra.ACT";
    public static final String EXTRA_LAB = "com.talrabex.analytics.extra.LAB";
    public static final String EXTRA_VAL = "com.talrabex.analytics.extra.VAL";
    public static final String EXTRA_EXT = "com.talrabex.analytics.extra.EXT";
    /**
     * Unlike the other extras, this one is not tied to a single event field.
     */
    public static final String EXTRA_DATA = "com.talrabex.analytics.extra.DATA";

    /**
     * Private, and the class is final, so Constants is used only through its static members.
     */
    private Constants() {
        // no instance
    }
}
