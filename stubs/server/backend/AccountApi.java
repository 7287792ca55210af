package backend;

/** Endpoints of issue 3 (account: sign-up, OTP, login, FCM token). */
class AccountApi {

    static void register(StandInServer s) {
        s.on("/api/users/fcmUpdate", call -> {
            Store.User u = s.session(call);
            u.fcm_token = call.str("fcm_token");
            return StandInServer.ok("Token updated successfully", null);
        });
    }
}
