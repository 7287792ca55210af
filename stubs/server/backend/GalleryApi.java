package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** Stand-in for the backend's gallery endpoints: album and image lists, search, upload, sharing, removal. */
class GalleryApi {

    private static final int ALBUMS_PAGE = 10, IMAGES_PAGE = 12;

    static void register(StandInServer s) {
        s.on("/api/activities/listOfUserAlbums", call -> {
            Store.User u = s.session(call);
            List<JsonObject> albums = new ArrayList<>();
            for (Store.Activity a : s.store.activitiesOf(u.user_id)) {
                List<Store.Image> images = s.store.sharedImagesOf(a.activity_id);
                // type "album" is the hub's list, with up to three thumbnails an album
                albums.add(album(a, call.str("type").equals("album") && images.size() > 3 ? images.subList(0, 3) : images));
            }
            if (albums.isEmpty()) return StandInServer.failure("No record found");
            StandInServer.Page<JsonObject> page = StandInServer.page(albums, call.str("page_no"), ALBUMS_PAGE);
            return page.addTo(withSite(s, StandInServer.ok("Albums", data("albums", page.items))));
        });
        s.on("/api/images/searchImages", call -> {
            Store.User u = s.session(call);
            List<JsonObject> albums = new ArrayList<>();
            for (Store.Activity a : s.store.activitiesOf(u.user_id)) {
                List<Store.Image> found = new ArrayList<>();
                for (Store.Image i : s.store.sharedImagesOf(a.activity_id)) {
                    if (matches(i, call)) found.add(i);
                }
                if (!found.isEmpty()) albums.add(album(a, found));
            }
            return withSite(s, StandInServer.ok("Search results", data("albums", albums)));
        });
        s.on("/api/activities/exploreUserImages", call -> {
            Store.User u = s.session(call);
            List<JsonObject> images = new ArrayList<>();
            for (Store.Activity a : s.store.activitiesOf(u.user_id)) {
                for (Store.Image i : s.store.sharedImagesOf(a.activity_id)) images.add(image(s, a, i));
            }
            if (images.isEmpty()) return StandInServer.failure("No record found");
            Collections.reverse(images);
            StandInServer.Page<JsonObject> page = StandInServer.page(images, call.str("page_no"), IMAGES_PAGE);
            JsonObject d = page.addTo(data("images", page.items));
            d.addProperty("site_url", s.siteUrl());
            return StandInServer.ok("Explore images", d);
        });
        s.on("/api/activities/listSpecificAlbumImages", call -> {
            Store.Activity a = album(s, call);
            List<JsonObject> images = new ArrayList<>();
            for (Store.Image i : s.store.sharedImagesOf(a.activity_id)) images.add(image(s, a, i));
            StandInServer.Page<JsonObject> page = StandInServer.page(images, call.str("page_no"), IMAGES_PAGE);
            return page.addTo(withSite(s, StandInServer.ok("Album images", data("images", page.items))));
        });
        s.on("/api/activities/uploadGalleryImage", call -> {
            Store.Activity a = album(s, call);
            StandInServer.Upload f = call.file("files");
            if (f == null) return StandInServer.failure("Please select an image");
            Store.Image i = s.store.addImage(a.activity_id, call.str("user_id"), s.save(f));
            i.sharing_status = call.str("sharing_status");
            i.hashtags = call.str("hashtags");
            i.lat = call.str("lat");
            i.lng = call.str("lng");
            JsonObject d = new JsonObject();
            d.addProperty("image_id", i.image_id);
            d.addProperty("activity_id", i.activity_id);
            d.addProperty("image_url", i.path);
            d.addProperty("sharing_status", i.sharing_status);
            return StandInServer.ok("Image uploaded successfully", d);
        });
        s.on("/api/images/isSharedImage", call -> {
            for (Store.Image i : owned(s, call)) i.sharing_status = call.str("share_status");
            return StandInServer.ok("Sharing status updated successfully", null);
        });
        s.on("/api/images/removeImage", call -> {
            for (Store.Image i : owned(s, call)) {
                s.store.images.remove(i);
                s.store.comments.removeIf(c -> c.image_id.equals(i.image_id));
            }
            return StandInServer.ok("Image deleted successfully", null);
        });
    }

    /** The call's album (activity_id), which the signed-in user owns or takes part in. */
    private static Store.Activity album(StandInServer s, StandInServer.Call call) {
        Store.User u = s.session(call);
        Store.Activity a = s.store.activity(call.str("activity_id"));
        if (a == null || !a.member(u.user_id)) {
            throw new StandInServer.Answer(StandInServer.failure("Album not found"));
        }
        return a;
    }

    /** The call's images (images[].image_id), all of them the signed-in user's. */
    private static List<Store.Image> owned(StandInServer s, StandInServer.Call call) {
        Store.User u = s.session(call);
        List<Store.Image> list = new ArrayList<>();
        for (JsonElement e : call.array("images")) {
            Store.Image i = s.store.image(e.getAsJsonObject().get("image_id").getAsString());
            if (i == null || !i.owner.equals(u.user_id)) {
                throw new StandInServer.Answer(StandInServer.failure("You can only change your own images"));
            }
            list.add(i);
        }
        return list;
    }

    /** Whether the image has the tags, is a year old or more, and lies within rad km of lat/lng, as asked. */
    private static boolean matches(Store.Image i, StandInServer.Call call) {
        if (!i.hashtags.toLowerCase().contains(call.str("tags").toLowerCase())) return false;
        if (call.str("date").equals("1 year")) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.add(Calendar.YEAR, -1);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(c.getTimeZone());
            if (i.date_and_time.compareTo(f.format(c.getTime())) > 0) return false;
        }
        if (!call.body.has("rad")) return true;
        try {
            double lat1 = Math.toRadians(Double.parseDouble(i.lat)), lat2 = Math.toRadians(Double.parseDouble(call.str("lat")));
            double dLng = Math.toRadians(Double.parseDouble(i.lng) - Double.parseDouble(call.str("lng")));
            double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
            return km <= Double.parseDouble(call.str("rad"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** An album as AllAlbumPojo carries it, with the given images as ImagesPojo. */
    private static JsonObject album(Store.Activity a, List<Store.Image> images) {
        JsonObject o = new JsonObject();
        o.addProperty("activity_id", a.activity_id);
        o.addProperty("album_name", a.title);
        o.addProperty("mode_id", a.mode_id);
        JsonArray array = new JsonArray();
        for (Store.Image i : images) {
            JsonObject image = new JsonObject();
            image.addProperty("image_id", i.image_id);
            image.addProperty("images_url", i.path);
            array.add(image);
        }
        o.add("images_array", array);
        return o;
    }

    /** An image as the gallery's AlbumImagePojo carries it. */
    private static JsonObject image(StandInServer s, Store.Activity a, Store.Image i) {
        JsonObject o = s.image(i);
        o.addProperty("image_name", i.path.substring(i.path.lastIndexOf('/') + 1));
        o.addProperty("sharing_status", i.sharing_status);
        o.addProperty("activity_id", a.activity_id);
        o.addProperty("album_name", a.title);
        return o;
    }

    private static JsonObject data(String key, List<JsonObject> list) {
        JsonObject d = new JsonObject();
        d.add(key, StandInServer.GSON.toJsonTree(list));
        return d;
    }

    private static JsonObject withSite(StandInServer s, JsonObject answer) {
        answer.addProperty("site_url", s.siteUrl());
        return answer;
    }
}
