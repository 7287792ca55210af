package backend;

/** Endpoints of issue 8 ( comments and notifications). */
class CommentApi {

    static void register(StandInServer s) {
    }
}
