package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

/** Stand-in for the backend's account endpoints: sign-up, login, OTP, FCM token. */
class AccountApi {

    private static final String NOT_ACTIVE = "Your account is not active please activate by verifying otp";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer s) {
        s.on("/api/users/signUp", call -> {
            Store.User u = s.store.userByEmail(call.str("email"));
            if (u != null) {
                StandInServer.unblocked(u);
                if (u.active) return StandInServer.failure("This email is already registered, please log in");
                JsonObject a = StandInServer.failure(NOT_ACTIVE);
                a.addProperty("user_id", sendOtp(u));
                return a;
            }
            u = s.store.addUser(call.str("name"), call.str("email"), call.str("phone_no"));
            u.country_code = call.str("country_code");
            u.dob = call.str("dob");
            u.gender = call.str("gender");
            u.fcm_token = call.str("fcm_token");
            return StandInServer.ok("A verification code has been sent to your phone", data(sendOtp(u)));
        });
        s.on("/api/users/login", call -> {
            Store.User u = known(s, call);
            u.fcm_token = call.str("fcm_token");
            return StandInServer.ok("A verification code has been sent to your phone", data(sendOtp(u)));
        });
        s.on("/api/users/resendOtp", call -> {
            sendOtp(known(s, call));
            return StandInServer.ok("A new verification code has been sent to your phone", null);
        });
        s.on("/api/users/verifyOtp", call -> {
            Store.User u = s.store.userById(call.str("user_id"));
            if (u == null || u.otp.isEmpty() || !u.otp.equals(call.str("otp"))) {
                return StandInServer.failure("Invalid verification code");
            }
            StandInServer.unblocked(u);
            u.otp = "";
            s.store.signIn(u);
            JsonObject d = data(u.user_id);
            d.addProperty("auth_token", u.auth_token);
            d.addProperty("user_name", u.name);
            d.addProperty("user_image", u.profile_pic);
            return StandInServer.ok("Your account has been verified", d);
        });
        s.on("/api/users/fcmUpdate", call -> {
            Store.User u = s.session(call);
            u.fcm_token = call.str("fcm_token");
            return StandInServer.ok("Token updated successfully", null);
        });
    }

    /** The user with the call's email, not blocked; otherwise throws the answer. */
    private static Store.User known(StandInServer s, StandInServer.Call call) {
        Store.User u = s.store.userByEmail(call.str("email"));
        if (u == null) throw new StandInServer.Answer(StandInServer.failure("No account found with this email"));
        return StandInServer.unblocked(u);
    }

    /** A new code, texted to the user's phone (printed here); returns the user's id. */
    private static String sendOtp(Store.User u) {
        u.otp = String.format("%04d", RANDOM.nextInt(10000));
        System.out.println("Text message to " + u.country_code + u.phone_no + ": your verification code is " + u.otp);
        return u.user_id;
    }

    private static JsonObject data(String userId) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", userId);
        return d;
    }
}
