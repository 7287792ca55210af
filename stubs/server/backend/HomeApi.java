package backend;

/** Endpoints of issue 4 ( camera home slider and dashboard). */
class HomeApi {

    static void register(StandInServer s) {
    }
}
