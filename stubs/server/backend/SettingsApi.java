package backend;

/** Endpoints of issue 9 ( settings, profile and event sync). */
class SettingsApi {

    static void register(StandInServer s) {
    }
}
