package backend;

/** Endpoints of issue 5 ( new albums, contacts and groups). */
class AlbumApi {

    static void register(StandInServer s) {
    }
}
