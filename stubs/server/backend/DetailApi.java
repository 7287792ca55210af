package backend;

/** Endpoints of issue 6 ( album and event details). */
class DetailApi {

    static void register(StandInServer s) {
    }
}
