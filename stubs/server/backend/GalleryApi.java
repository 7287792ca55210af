package backend;

/** Endpoints of issue 7 ( gallery, search and uploads). */
class GalleryApi {

    static void register(StandInServer s) {
    }
}
