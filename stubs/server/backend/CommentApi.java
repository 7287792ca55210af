package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/** Stand-in for the backend's comment and notification endpoints. */
class CommentApi {

    static void register(StandInServer s) {
        s.on("/api/images/albumImagesAndComments", call -> {
            Store.User u = s.session(call);
            Store.Activity a = s.store.activity(call.str("activity_id"));
            if (a == null || !a.member(u.user_id)) {
                return StandInServer.failure("You are not a member of this album");
            }
            List<Store.Image> images = s.store.sharedImagesOf(a.activity_id);
            Collections.reverse(images);
            JsonArray list = new JsonArray();
            for (Store.Image i : images) {
                JsonObject o = s.image(i);
                o.addProperty("user_profile_image", s.store.userById(i.owner).profile_pic);
                o.addProperty("comment_count", String.valueOf(s.store.commentsOf(i.image_id).size()));
                o.addProperty("is_reported", i.reported_by.contains(u.user_id) ? "1" : "0");
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("images", list);
            return StandInServer.ok("Album images", data);
        });
        s.on("/api/images/imageDetail", call -> {
            s.session(call);
            Store.Image i = s.store.image(call.str("image_id"));
            if (i == null) return StandInServer.failure("Image not found");
            String pic = s.store.userById(i.owner).profile_pic;
            JsonObject data = new JsonObject();
            data.addProperty("image_url", s.siteUrl() + i.path);
            data.addProperty("date_and_time", i.date_and_time);
            data.addProperty("user_image_url", pic.isEmpty() ? "" : s.siteUrl() + pic);
            return StandInServer.ok("Image detail", data);
        });
        s.on("/api/images/getComments", call -> {
            s.session(call);
            List<Store.Comment> comments = s.store.commentsOf(call.str("image_id"));
            Collections.reverse(comments);
            StandInServer.Page<Store.Comment> page = StandInServer.page(comments, call.str("page_no"), 10);
            JsonArray list = new JsonArray();
            for (Store.Comment c : page.items) {
                Store.User writer = s.store.userById(c.user_id);
                JsonObject o = new JsonObject();
                o.addProperty("user_name", writer.name);
                o.addProperty("comment_description", c.description);
                o.addProperty("date_and_time", c.date_and_time);
                o.addProperty("user_image_url", writer.profile_pic);
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("comments", list);
            return page.addTo(StandInServer.ok("Comments", data));
        });
        s.on("/api/images/writeComment", call -> {
            Store.User u = s.session(call);
            Store.Image i = s.store.image(call.str("image_id"));
            if (i == null) return StandInServer.failure("Image not found");
            Store.Comment c = new Store.Comment();
            c.image_id = i.image_id;
            c.user_id = u.user_id;
            c.description = call.str("description");
            c.date_and_time = Store.now();
            s.store.comments.add(c);
            if (!i.owner.equals(u.user_id)) {
                s.store.addNotification(i.owner, "2", s.store.activity(i.activity_id), "New comment",
                        u.name + " commented on your image");
            }
            return StandInServer.ok("Comment posted successfully", null);
        });
        s.on("/api/images/abuseImage", call -> {
            Store.User u = s.session(call);
            Store.Image i = s.store.image(call.str("image_id"));
            if (i == null) return StandInServer.failure("Image not found");
            if (!i.reported_by.contains(u.user_id)) i.reported_by.add(u.user_id);
            JsonObject answer = StandInServer.ok("Image reported successfully", null);
            answer.addProperty("reported", "1");
            return answer;
        });
        s.on("/api/notifications/getNotification", call -> {
            Store.User u = s.session(call);
            JsonArray list = new JsonArray();
            for (int k = s.store.notifications.size() - 1; k >= 0; k--) {
                Store.Notification n = s.store.notifications.get(k);
                if (!n.user_id.equals(u.user_id)) continue;
                Store.Activity a = s.store.activity(n.album_id);
                JsonObject o = new JsonObject();
                o.addProperty("notification_id", n.type);
                o.addProperty("album_id", n.album_id);
                o.addProperty("title", n.title);
                o.addProperty("album_pic", a == null ? "" : a.image);
                o.addProperty("description", n.description);
                o.addProperty("date", n.date);
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("notification", list);
            return StandInServer.ok("Notifications", data);
        });
        s.on("/api/notifications/updateUnreadNotifications", call -> {
            Store.User u = s.session(call);
            for (Store.Notification n : s.store.notifications) {
                if (n.user_id.equals(u.user_id)) n.read = true;
            }
            return StandInServer.ok("Notifications marked as read", null);
        });
    }
}
