package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/** The stand-in server's in-memory data; the server runs each handler holding this object's lock. */
public class Store {

    public static final String COMMON = "2", EVENT = "4", ALBUM = "5";

    public static class User {
        public String user_id, name = "", email = "", phone_no = "", country_code = "", dob = "", gender = "",
                fcm_token = "", otp = "", auth_token = "", profile_pic = "";
        public boolean active, blocked;
        public String live_photos = "0", location = "0", calendar = "0", facebook = "0", notification = "1";
        public String common_album_id = "", active_activity = "";
        /** Albums and events the user made active in the slider. */
        public final List<String> slider = new ArrayList<>();
    }

    public static class Activity {
        public String activity_id, mode_id, owner, title = "", description = "", image = "", created = "",
                start_date = "", end_date = "", additional_tags = "", auto_hashtags = "", tag_status = "0",
                pixal_sharing = "1", event_type = "", social_media_id = "";
        public final List<Participant> participants = new ArrayList<>();

        public Participant participant(String userId) {
            for (Participant p : participants) {
                if (p.user_id.equals(userId)) return p;
            }
            return null;
        }

        /** Whether the user owns the activity or takes part in it. */
        public boolean member(String userId) {
            return owner.equals(userId) || participant(userId) != null;
        }
    }

    public static class Participant {
        public String user_id, pixal_sharing = "1", hashtag_sharing = "1";
    }

    public static class Image {
        public String image_id, activity_id, owner, path = "", hashtags = "", lat = "", lng = "",
                sharing_status = "1", date_and_time = "";
        public final List<String> reported_by = new ArrayList<>();
    }

    public static class Comment {
        public String image_id, user_id, description = "", date_and_time = "";
    }

    public static class Notification {
        public String user_id, type = "", album_id = "", title = "", description = "", date = "";
        public boolean read;
    }

    public static class Group {
        public String group_id, owner, title = "";
        public final List<String> members = new ArrayList<>();
    }

    public final List<User> users = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    public final List<Image> images = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final List<Group> groups = new ArrayList<>();
    private int lastId;

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** The app's date form, "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** A new user, not active yet, with the common album every user has as the active one. */
    public synchronized User addUser(String name, String email, String phone_no) {
        User u = new User();
        u.user_id = nextId();
        u.name = name;
        u.email = email;
        u.phone_no = phone_no;
        users.add(u);
        u.common_album_id = addActivity(COMMON, u.user_id, "Common album").activity_id;
        u.active_activity = u.common_album_id;
        return u;
    }

    /** Activates the user and issues a new auth_token. */
    public synchronized User signIn(User u) {
        u.active = true;
        u.auth_token = UUID.randomUUID().toString();
        return u;
    }

    public synchronized Activity addActivity(String mode_id, String owner, String title) {
        Activity a = new Activity();
        a.activity_id = nextId();
        a.mode_id = mode_id;
        a.owner = owner;
        a.title = title;
        a.created = now();
        activities.add(a);
        return a;
    }

    /** A new shared image of the activity, stored at path (relative to site_url). */
    public synchronized Image addImage(String activityId, String owner, String path) {
        Image i = new Image();
        i.image_id = nextId();
        i.activity_id = activityId;
        i.owner = owner;
        i.path = path;
        i.date_and_time = now();
        images.add(i);
        return i;
    }

    public synchronized Notification addNotification(String userId, String type, Activity a, String title, String description) {
        Notification n = new Notification();
        n.user_id = userId;
        n.type = type;
        n.album_id = a.activity_id;
        n.title = title;
        n.description = description;
        n.date = now();
        notifications.add(n);
        return n;
    }

    public synchronized User userById(String id) {
        for (User u : users) {
            if (u.user_id.equals(id)) return u;
        }
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    /** The user whose country code and number, as digits, make the given number. */
    public synchronized User userByPhone(String number) {
        for (User u : users) {
            if ((u.country_code + u.phone_no).replaceAll("\\D", "").equals(number)) return u;
        }
        return null;
    }

    /** The active user whose auth_token matches, or null. */
    public synchronized User userBySession(String userId, String authToken) {
        User u = userById(userId);
        return u != null && u.active && !authToken.isEmpty() && u.auth_token.equals(authToken) ? u : null;
    }

    public synchronized Activity activity(String id) {
        for (Activity a : activities) {
            if (a.activity_id.equals(id)) return a;
        }
        return null;
    }

    /** Activities the user owns or takes part in. */
    public synchronized List<Activity> activitiesOf(String userId) {
        List<Activity> list = new ArrayList<>();
        for (Activity a : activities) {
            if (a.member(userId)) list.add(a);
        }
        return list;
    }

    public synchronized Group group(String id) {
        for (Group g : groups) {
            if (g.group_id.equals(id)) return g;
        }
        return null;
    }

    public synchronized Image image(String id) {
        for (Image i : images) {
            if (i.image_id.equals(id)) return i;
        }
        return null;
    }

    /** Comments on the image, oldest first. */
    public synchronized List<Comment> commentsOf(String imageId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.image_id.equals(imageId)) list.add(c);
        }
        return list;
    }

    /** The activity's shared images (sharing_status "1"), oldest first. */
    public synchronized List<Image> sharedImagesOf(String activityId) {
        List<Image> list = new ArrayList<>();
        for (Image i : images) {
            if (i.activity_id.equals(activityId) && i.sharing_status.equals("1")) list.add(i);
        }
        return list;
    }
}
