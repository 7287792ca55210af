package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the backend's camera home endpoints: the slider, the dashboard lists, sharing, leaving and deleting. */
class HomeApi {

    static void register(StandInServer s) {
        s.on("/api/activities/listOfPredefinedActivities", call -> {
            Store.User u = s.session(call);
            JsonArray slider = new JsonArray();
            slider.add(entry("ALBUMS"));
            slider.add(entry("EVENTS"));
            slider.add(item(s.store.activity(u.common_album_id), u));
            for (String id : u.slider) slider.add(item(s.store.activity(id), u));
            JsonObject data = new JsonObject();
            data.add("album", slider);
            data.add("active_activity", item(s.store.activity(u.active_activity), u));
            return StandInServer.ok("Activities found", data);
        });
        s.on("/api/activities/listActivities", call -> {
            Store.User u = s.session(call);
            boolean events = call.str("mode_id").equals(Store.EVENT);
            boolean viewall = call.str("type").equals("viewall");
            List<JsonObject> list = new ArrayList<>();
            for (Store.Activity a : s.store.activitiesOf(u.user_id)) {
                // events that ended before the device's current_time are no longer active (see-all lists them all)
                if (!a.mode_id.equals(events ? Store.EVENT : Store.ALBUM)
                        || events && !viewall && !a.end_date.isEmpty() && a.end_date.compareTo(call.str("current_time")) < 0) continue;
                list.add(StandInServer.listed(a, u));
            }
            if (list.isEmpty()) return StandInServer.failure("No record found");
            StandInServer.Page<JsonObject> page = viewall ? StandInServer.page(list, call.str("page_no"), 10) : null;
            JsonObject data = new JsonObject();
            data.add(events ? "event" : "album", StandInServer.GSON.toJsonTree(viewall ? page.items : list));
            JsonObject answer = StandInServer.ok("Activities found", data);
            return viewall ? page.addTo(answer) : answer;
        });
        s.on("/api/activities/activityUpdate", call -> {
            Store.User u = s.session(call);
            Store.Activity a = s.store.activity(call.str("activity_id"));
            if (a == null) {
                // the ALBUMS / EVENTS entries hold no activity: the active one leaves the slider
                drop(u, u.active_activity);
            } else if (!a.member(u.user_id)) {
                return StandInServer.failure("No record found");
            } else {
                u.active_activity = a.activity_id;
                u.slider.remove(a.activity_id);
                if (!a.activity_id.equals(u.common_album_id)) u.slider.add(0, a.activity_id);
            }
            return StandInServer.ok("Activity updated successfully", null);
        });
        s.on("/api/activities/updateCommonAlbumName", call -> {
            Store.User u = s.session(call);
            Store.Activity a = s.store.activity(call.str("activity_id"));
            if (a == null || !a.activity_id.equals(u.common_album_id)) return StandInServer.failure("No record found");
            a.title = call.str("title");
            return StandInServer.ok("Album name updated successfully", null);
        });
        s.on("/api/activities/editAlbumParticipant", call -> {
            Store.User u = s.session(call);
            Store.Activity a = s.store.activity(call.str("activity_id"));
            String type = call.str("type"), value = call.str(type);
            boolean pixal = type.equals("pixal_sharing");
            if (a == null || !a.member(u.user_id) || !pixal && !type.equals("hashtag_sharing")) {
                return StandInServer.failure("No record found");
            }
            Store.Participant p = a.participant(u.user_id);
            if (p == null && pixal) a.pixal_sharing = value;
            else if (p == null) a.tag_status = value;
            else if (pixal) p.pixal_sharing = value;
            else p.hashtag_sharing = value;
            return StandInServer.ok(pixal ? "Pixal sharing updated" : "Hashtag sharing updated", null);
        });
        s.on("/api/activities/delete", call -> {
            Store.User u = s.session(call);
            Store.Activity a = s.store.activity(call.str("activity_id"));
            if (a == null || !a.owner.equals(u.user_id)) return StandInServer.failure("Only the owner can delete this album");
            remove(s, a);
            for (Store.Participant p : a.participants) {
                if (!p.user_id.equals(u.user_id)) {
                    s.store.addNotification(p.user_id, "3", a, "Album deleted", u.name + " deleted the album " + a.title);
                }
            }
            return StandInServer.ok("Album deleted successfully", null);
        });
        s.on("/api/activities/leftGroup", call -> {
            Store.User u = s.session(call);
            Store.Activity a = s.store.activity(call.str("activity_id"));
            if (a != null && a.owner.equals(u.user_id)) {
                remove(s, a);  // the owner's only way to drop an event (e.g. a synced one)
            } else {
                Store.Participant p = a == null ? null : a.participant(u.user_id);
                if (p == null) return StandInServer.failure("You are not a participant of this album");
                a.participants.remove(p);
                drop(u, a.activity_id);
            }
            return StandInServer.ok("You have left " + a.title, null);
        });
    }

    /** Drops the activity from the store, from every slider, with its images. */
    private static void remove(StandInServer s, Store.Activity a) {
        s.store.activities.remove(a);
        s.store.images.removeIf(i -> i.activity_id.equals(a.activity_id));
        for (Store.User x : s.store.users) drop(x, a.activity_id);
    }

    /** Takes the activity out of the user's slider; the common album is active when it was. */
    static void drop(Store.User u, String activityId) {
        u.slider.remove(activityId);
        if (u.active_activity.equals(activityId)) u.active_activity = u.common_album_id;
    }

    /** An ALBUMS / EVENTS slider entry: it opens the list of the user's albums or events. */
    private static JsonObject entry(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("activity_id", "");
        o.addProperty("mode_id", "3");
        o.addProperty("title", title);
        return o;
    }

    /** A slider item (AlbumPojo / ActiveAlbumPojo keys) with the user's own Pixal sharing. */
    private static JsonObject item(Store.Activity a, Store.User u) {
        Store.Participant p = a.participant(u.user_id);
        JsonObject o = new JsonObject();
        o.addProperty("activity_id", a.activity_id);
        o.addProperty("mode_id", a.mode_id);
        o.addProperty("title", a.title);
        o.addProperty("album_name", a.title);
        o.addProperty("image", a.image);
        o.addProperty("is_owner", a.owner.equals(u.user_id) ? "1" : "0");
        o.addProperty("sharing_status", a.pixal_sharing);
        o.addProperty("participant_pixal_sharing", p == null ? a.pixal_sharing : p.pixal_sharing);
        return o;
    }
}
