package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in for the backend's album and event detail endpoints: details, participants, the owner's sharing. */
class DetailApi {

    static void register(StandInServer s) {
        s.on("/api/activities/routeToOwnerActivity", call -> detail(s, call));
        s.on("/api/activities/routeToActivity", call -> detail(s, call));
        s.on("/api/activities/addDeleteParticipant", call -> {
            Store.User u = s.session(call);
            Store.Activity a = s.store.activity(call.str("activity_id"));
            boolean add = call.str("type").equals("add");
            if (a == null || !a.owner.equals(u.user_id)) return StandInServer.failure("Only the owner can change the participants");
            for (JsonElement m : call.array("members")) {
                JsonElement id = m.getAsJsonObject().get("user_id");
                Store.User x = id == null ? null : s.store.userById(id.getAsString());
                if (x == null || x.user_id.equals(a.owner)) continue;
                Store.Participant p = a.participant(x.user_id);
                if (add && p == null) {
                    p = new Store.Participant();
                    p.user_id = x.user_id;
                    a.participants.add(p);
                    s.store.addNotification(x.user_id, "1", a, "New album", u.name + " added you to " + a.title);
                } else if (!add && p != null) {
                    a.participants.remove(p);
                    HomeApi.drop(x, a.activity_id);
                }
            }
            return StandInServer.ok(add ? "Participants added successfully" : "Participant removed successfully", null);
        });
        s.on("/api/activities/albumSharing", call -> {
            Store.User u = s.session(call);
            Store.Activity a = s.store.activity(call.str("activity_id"));
            if (a == null || !a.owner.equals(u.user_id)) return StandInServer.failure("Only the owner can change the album's sharing");
            a.pixal_sharing = call.str("pixal_sharing");
            Store.Participant own = a.participant(u.user_id);
            if (own != null) own.pixal_sharing = a.pixal_sharing;
            return StandInServer.ok("Pixal sharing updated", null);
        });
    }

    /** An album's or event's details (DataPojo keys) with its people and the caller's own switches. */
    private static JsonObject detail(StandInServer s, StandInServer.Call call) {
        Store.User u = s.session(call);
        Store.Activity a = s.store.activity(call.str("activity_id"));
        if (a == null || !a.member(u.user_id)) return StandInServer.failure("No record found");
        Store.Participant own = a.participant(u.user_id);
        JsonObject d = new JsonObject();
        d.addProperty("mode_id", a.mode_id);
        d.addProperty("album_name", a.title);
        d.addProperty("album_image", a.image);
        d.addProperty("album_date", a.created);
        d.addProperty("event_name", a.title);
        d.addProperty("event_image", a.image);
        d.addProperty("event_desc", a.description);
        d.addProperty("event_start_date", a.start_date);
        d.addProperty("event_end_date", a.end_date);
        d.addProperty("additional_hashtag", a.additional_tags);
        d.addProperty("participant_pixal_sharing", own == null ? a.pixal_sharing : own.pixal_sharing);
        d.addProperty("participant_hashtags_status", own == null ? a.tag_status : own.hashtag_sharing);
        JsonArray people = new JsonArray();
        people.add(person(s.store.userById(a.owner)));
        for (Store.Participant p : a.participants) {
            if (!p.user_id.equals(a.owner)) people.add(person(s.store.userById(p.user_id)));
        }
        d.add("participants", people);
        return StandInServer.ok("Activity details", d);
    }

    /** A participants[] item (AllAlbumPojo keys). */
    private static JsonObject person(Store.User x) {
        JsonObject o = new JsonObject();
        o.addProperty("participant_user_id", x.user_id);
        o.addProperty("name", x.name);
        if (!x.profile_pic.isEmpty()) o.addProperty("participant_image", x.profile_pic);
        return o;
    }
}
