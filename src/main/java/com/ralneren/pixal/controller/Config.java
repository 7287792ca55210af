/*
 * Resolves the server base URL from a fixed mode. Both getters rerun init with appMode on every
 * call, so each read rebuilds BASE_URL and applies the system property override.
 */
package com.ralneren.pixal.controller;

public class Config {

    static String GCM_PROJECT_NUMBER = "";
    static String BASE_URL = "";
    /**
     * Both getters pass this field to init, so it alone picks the server whenever a value is read.
     */
    static AppMode appMode = AppMode.LIVE;

    public static String getBaseURL() {
        init(appMode);
        return BASE_URL;
    }

    public static String getGCMProjectNumber() {
        init(appMode);
        return GCM_PROJECT_NUMBER;
    }

    /**
     * Writes the static BASE_URL, so calling it with another mode lasts only until the next getter
     * resets it from appMode. When the pixal.base_url property is set, it replaces whatever URL
     * the mode chose.
     */
    public static void init(AppMode appMode) {
        switch (appMode) {
            case DEV:
            /*
            Dev server url
            * */
                BASE_URL = "https://staging-server.example";
                break;
            case TEST:
                /*
                Testing server url
                * */
                BASE_URL = "https://staging-server.example";
                break;
            case LIVE:
                /*
                Live server url
                * */
                BASE_URL = "https://www.live-server.example";
                break;
            default:
                break;
        }
        // -Dpixal.base_url points the app at another server, e.g. the local stand-in
        BASE_URL = System.getProperty("pixal.base_url", BASE_URL);
    }

    public static enum AppMode {
        DEV, TEST, LIVE
    }
}
