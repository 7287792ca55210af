package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for the backend's new-album endpoints: albums and synced events, contacts, groups, app settings. */
class AlbumApi {

    static void register(StandInServer s) {
        s.on("/api/activities/add", call -> {
            Store.User u = s.session(call);
            if (Store.EVENT.equals(call.str("mode_id"))) return addEvents(s, u, call);
            if (!Store.ALBUM.equals(call.str("mode_id"))) return StandInServer.failure("Unknown mode_id");
            Store.Activity a = s.store.addActivity(Store.ALBUM, u.user_id, call.str("title"));
            a.additional_tags = call.str("add_tags");
            a.auto_hashtags = call.str("auto_hashtags");
            a.tag_status = call.str("tag_status");
            a.pixal_sharing = call.str("pixal_sharing");
            a.image = picture(s, call.str("image"));
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement p : call.array("participants")) {
                ids.add(p.getAsJsonObject().get("participant_user_id").getAsString());
            }
            for (JsonElement g : call.array("group_id")) {
                Store.Group group = s.store.group(g.getAsJsonObject().get("id").getAsString());
                if (group != null) ids.addAll(group.members);
            }
            for (String id : ids) {
                Store.Participant p = new Store.Participant();
                p.user_id = id;
                a.participants.add(p);
                if (id.equals(u.user_id)) {
                    p.pixal_sharing = a.pixal_sharing;
                } else {
                    s.store.addNotification(id, "1", a, a.title, u.name + " added you to the album " + a.title);
                }
            }
            return StandInServer.ok("Album created successfully", null);
        });

        s.on("/api/activities/syncContacts", call -> {
            s.session(call);
            List<JsonObject> contacts = new ArrayList<>();
            for (JsonElement e : call.array("contacts")) {
                String phone = e.getAsJsonObject().get("phone_no").getAsString();
                Store.User user = s.store.userByPhone(phone);
                JsonObject c = new JsonObject();
                c.addProperty("phone_no", phone);
                c.addProperty("is_pixal_user", user == null ? "0" : "1");
                c.addProperty("user_id", user == null ? "" : user.user_id);
                c.addProperty("name", user == null ? "" : user.name);
                contacts.add(c);
            }
            JsonObject data = new JsonObject();
            data.add("contacts", StandInServer.GSON.toJsonTree(contacts));
            return StandInServer.ok("Contacts synced successfully", data);
        });

        s.on("/api/activities/getGroups", call -> {
            Store.User u = s.session(call);
            List<JsonObject> groups = new ArrayList<>();
            for (Store.Group g : s.store.groups) {
                if (!g.owner.equals(u.user_id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", g.group_id);
                o.addProperty("title", g.title);
                groups.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("group", StandInServer.GSON.toJsonTree(groups));
            return StandInServer.ok("Groups", data);
        });

        s.on("/api/groups/add", call -> {
            Store.User u = s.session(call);
            Store.Group g = new Store.Group();
            g.group_id = s.store.nextId();
            g.owner = u.user_id;
            g.title = call.str("group_name").trim();
            for (JsonElement m : call.array("members")) {
                String id = m.getAsJsonObject().get("participant_user_id").getAsString();
                if (!g.members.contains(id)) g.members.add(id);
            }
            s.store.groups.add(g);
            return StandInServer.ok("Group created successfully", null);
        });

        s.on("/api/groups/delete", call -> {
            Store.User u = s.session(call);
            Store.Group g = s.store.group(call.str("group_id"));
            if (g == null || !g.owner.equals(u.user_id)) return StandInServer.failure("Group not found");
            s.store.groups.remove(g);
            return StandInServer.ok("Group deleted successfully", null);
        });

        s.on("/api/activities/getAppSettings", call -> {
            Store.User u = s.session(call);
            JsonObject data = new JsonObject();
            data.addProperty("live_photos_status", u.live_photos);
            data.addProperty("location_status", u.location);
            data.addProperty("calendar_status", u.calendar);
            data.addProperty("facebook_status", u.facebook);
            data.addProperty("notification_status", u.notification);
            List<JsonObject> albums = new ArrayList<>(), events = new ArrayList<>();
            List<Store.Activity> mine = s.store.activitiesOf(u.user_id);
            for (int i = mine.size() - 1; i >= 0; i--) {
                Store.Activity a = mine.get(i);
                if (Store.ALBUM.equals(a.mode_id)) albums.add(StandInServer.listed(a, u));
                else if (Store.EVENT.equals(a.mode_id)) events.add(StandInServer.listed(a, u));
            }
            // an empty list is left out: the settings screen shows "no albums / events" for null
            if (!albums.isEmpty()) data.add("albums", StandInServer.GSON.toJsonTree(albums));
            if (!events.isEmpty()) data.add("events", StandInServer.GSON.toJsonTree(events));
            return StandInServer.ok("App settings", data);
        });
    }

    /**
     * The user's Facebook or phone-calendar events (mode 4); an event sent before (same type and
     * Facebook id, or same title and start for the calendar) is updated, not added again.
     */
    private static JsonObject addEvents(StandInServer s, Store.User u, StandInServer.Call call) {
        String type = call.str("event_type");
        if (!type.equals("facebook") && !type.equals("calender")) return StandInServer.failure("Unknown event_type");
        int added = 0;
        for (JsonElement e : call.array("events")) {
            JsonObject ev = e.getAsJsonObject();
            String id = StandInServer.str(ev, "social_media_id"), title = StandInServer.str(ev, "title"),
                    start = StandInServer.str(ev, "start_date");
            Store.Activity a = null;
            for (Store.Activity old : s.store.activities) {
                if (old.owner.equals(u.user_id) && old.event_type.equals(type) && (id.isEmpty()
                        ? old.title.equals(title) && old.start_date.equals(start) : old.social_media_id.equals(id))) a = old;
            }
            if (a == null) {
                a = s.store.addActivity(Store.EVENT, u.user_id, title);
                a.event_type = type;
                a.social_media_id = id;
                added++;
            }
            a.title = title;
            a.start_date = start;
            a.end_date = StandInServer.str(ev, "end_date");
            a.description = StandInServer.str(ev, "description");
        }
        return StandInServer.ok(added + " events added", null);
    }

    /** A "data:<type>;base64,..." picture is stored as a file (its path is kept); anything else as given. */
    private static String picture(StandInServer s, String image) throws Exception {
        if (!image.startsWith("data:")) return image;
        String type = image.substring(5, image.indexOf(';'));
        byte[] bytes = Base64.getDecoder().decode(image.substring(image.indexOf(',') + 1));
        return s.save(new StandInServer.Upload("image", "album." + type.substring(type.indexOf('/') + 1), bytes));
    }
}
