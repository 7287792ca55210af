package backend;

import com.google.gson.JsonObject;

/** Stand-in for the backend's settings and profile endpoints. */
class SettingsApi {

    static void register(StandInServer s) {
        s.on("/api/activities/updateAppSettings", call -> {
            Store.User u = s.session(call);
            u.live_photos = call.str("live_photos_status");
            u.location = call.str("location_status");
            u.calendar = call.str("calendar_status");
            u.facebook = call.str("facebook_status");
            u.notification = call.str("notification_status");
            return StandInServer.ok("Settings updated successfully", null);
        });
        s.on("/api/users/getProfile", call -> {
            Store.User u = s.session(call);
            JsonObject data = new JsonObject();
            data.addProperty("name", u.name);
            data.addProperty("email", u.email);
            data.addProperty("mobile", u.phone_no);
            data.addProperty("country_code", u.country_code.isEmpty() ? null : u.country_code);
            data.addProperty("dob", u.dob);
            data.addProperty("gender", u.gender);
            data.addProperty("profile_pic", u.profile_pic);
            return StandInServer.ok("Profile found", data);
        });
        s.on("/api/users/updateUserProfile", call -> {
            Store.User u = s.session(call);
            // a value the app leaves out (null) keeps what the profile has
            if (call.body.has("name")) u.name = call.str("name");
            if (call.body.has("phone_no")) u.phone_no = call.str("phone_no");
            if (call.body.has("gender")) u.gender = call.str("gender");
            if (call.body.has("country_code")) u.country_code = call.str("country_code");
            if (call.body.has("dob")) u.dob = call.str("dob");
            if (call.body.has("image")) u.profile_pic = call.str("image");
            return StandInServer.ok("Profile updated successfully", null);
        });
        s.on("/api/users/uploadProfileImage", call -> {
            s.session(call);
            StandInServer.Upload file = call.file("files");
            if (file == null) return StandInServer.failure("No image received");
            JsonObject data = new JsonObject();
            data.addProperty("image_url", s.save(file));
            return StandInServer.ok("Image uploaded successfully", data);
        });
    }
}
