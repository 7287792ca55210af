/*
 * Declares the server's HTTP endpoints as a Retrofit 1 interface, whose implementation the library
 * builds at runtime from these annotations. Every method issues a POST and returns void. The
 * reply, parsed into ResponsePojo, arrives later through the Callback as success or failure. Paths
 * are relative to the adapter's endpoint. Most calls send a body that the adapter's converter
 * builds from a map or a model object. Several methods share one path and differ only in name or
 * body type, so they send to the same route and are told apart only by what the body holds.
 */
package com.ralneren.pixal.controller;

import com.ralneren.pixal.model.AddFacebookEvent;
import com.ralneren.pixal.model.AddNewGroupPojo;
import com.ralneren.pixal.model.AddnewAlbumDataPojo;
import com.ralneren.pixal.model.AllContactsPojo;
import com.ralneren.pixal.model.DeleteParticipantFromAlbumPojo;
import com.ralneren.pixal.model.Deletepojo;
import com.ralneren.pixal.model.JsonPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.model.SharePojo;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface ApiInterface {

    /**
     * Sends params as form fields rather than as a converted body, and sets the Content-type
     * header explicitly. Its path lacks the /api prefix used by signin, so the two login calls
     * reach different URLs.
     */
    @FormUrlEncoded
    @Headers({
            "Content-type: application/x-www-form-urlencoded; charset=UTF-8"
    })
    @POST("/users/login")
    void accessTokenLogin(@FieldMap Map<String, String> params, Callback<ResponsePojo> cb);


    @POST("/api/users/verifyOtp")
    void verifyOtp(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/users/resendOtp")
    void resendOtp(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    /**
     * Each map entry becomes one field of the body. Values are typed as String, so numbers and
     * flags must be turned into text before the call.
     */
    @POST("/api/users/signUp")
    void register(@Body Map<String, String> stringMap, Callback<ResponsePojo> cb);

    @POST("/api/users/login")
    void signin(@Body Map<String, String> stringMap, Callback<ResponsePojo> cb);

    /**
     * Multipart request: each String argument becomes its own text part under the quoted name, and
     * the file goes out as the files part with the TypedFile's MIME type. uploadProfileImage below
     * posts to the same path with only the file part.
     */
    @Multipart
    @POST("/api/users/uploadProfileImage")
    void uploadImage(@Part("auth_token") String auth_token, @Part("user_id") String user_id, @Part("files") TypedFile file
            , Callback<ResponsePojo> cb);

    /**
     * Coordinates travel as strings in the lat and lng parts. The argument order differs from
     * uploadImage, with user_id before auth_token, so callers must pass values positionally in
     * exactly this order.
     */
    @Multipart
    @POST("/api/activities/uploadGalleryImage")
    void uploadGalleryImage(@Part("user_id") String user_id, @Part("auth_token") String auth_token, @Part("activity_id") String activity_id, @Part("sharing_status") String sharing_status, @Part("files") TypedFile file, @Part("hashtags") String hashtags
            , @Part("lat") String latitude, @Part("lng") String longitude, Callback<ResponsePojo> callback);

    @Multipart
    @POST("/api/users/uploadProfileImage")
    void uploadProfileImage(@Part("files") TypedFile file, Callback<ResponsePojo> cb);


    /**
     * Shares its path with postfacebookEvent; the two differ only in which model is serialized as
     * the body.
     */
    @POST("/api/activities/add")
    void addNewAlbumApiCall(@Body AddnewAlbumDataPojo addnewAlbumDataPojo, Callback<ResponsePojo> callback);

    @POST("/api/activities/add")
    void postfacebookEvent(@Body AddFacebookEvent addFacebookEvent, Callback<ResponsePojo> callback);

    /**
     * Overloaded on body type: Java picks this version for an AllContactsPojo argument and the
     * next one for a Map, and both post to the same route.
     */
    @POST("/api/activities/syncContacts")
    void contactsSyncApiCall(@Body AllContactsPojo addContacts, Callback<ResponsePojo> callback);

    @POST("/api/activities/syncContacts")
    void contactsSyncApiCall(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);


    @POST("/api/activities/listOfPredefinedActivities")
    void predefinedAlbums(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/activityUpdate")
    void updateActiveAlbums(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    /**
     * Same route as getAllAlbumWithThreeImages; only the keys and values the caller puts in the
     * map distinguish the two requests.
     */
    @POST("/api/activities/listOfUserAlbums")
    void getAllAlbumsLocal(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/listActivities")
    void getAllAlbumsList(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/listSpecificAlbumImages")
    void getImagesFromAlbum(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/delete")
    void deleteAlbumApi(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    /**
     * Same route as setEventDetailsApi, with the same map body type.
     */
    @POST("/api/activities/edit")
    void updateAlbumApi(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/routeToActivity")
    void getAlbumDetailParticipant(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/routeToOwnerActivity")
    void getOwnerAlbumDetails(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/leftGroup")
    void exitAlbum(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    /**
     * Takes a Deletepojo model instead of a map, so the body's field names come from that class as
     * the converter serializes it.
     */
    @POST("/api/images/removeImage")
    void deleteAlbumImage(@Body Deletepojo deletepojo, Callback<ResponsePojo> callback);

    @POST("/api/groups/delete")
    void deleteGroups(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    /**
     * Overloaded like contactsSyncApiCall: an AddNewGroupPojo argument selects this version, a Map
     * selects the next, and both post to groups/add.
     */
    @POST("/api/groups/add")
    void addGroups(@Body AddNewGroupPojo addnewGroupPojo, Callback<ResponsePojo> callback);

    @POST("/api/groups/add")
    void addGroups(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    /**
     * Three methods post to editAlbumParticipant: this one, enablePixalSharing and
     * updatePixalSharingForParticipantApi. Only the map contents distinguish their requests.
     */
    @POST("/api/activities/editAlbumParticipant")
    void enableHashtagSharing(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/editAlbumParticipant")
    void enablePixalSharing(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/images/albumImagesAndComments")
    void getImagesWithComment(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/listOfUserAlbums")
    void getAllAlbumWithThreeImages(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/images/writeComment")
    void postComment(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/getAppSettings")
    void getAppSettings(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/images/getComments")
    void getAllComment(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/addDeleteParticipant")
    void deleteAlbumParticipant(@Body DeleteParticipantFromAlbumPojo deleteParticipantFromAlbumPojo, Callback<ResponsePojo> callback);

    @POST("/api/activities/updateAppSettings")
    void updateAppSettings(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/notifications/getNotification")
    void getNotificationsList(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/notifications/updateUnreadNotifications")
    void updateNotifications(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/users/fcmUpdate")
    void updateFcmToken(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/images/imageDetail")
    void getImageDetails(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    /**
     * Body is a JsonPojo model rather than a map, so its serialized fields define the request.
     */
    @POST("/api/images/favouriteImage")
    void setimageFavourite(@Body JsonPojo jsonPojo, Callback<ResponsePojo> callback);

    @POST("/api/images/searchImages")
    void searchImages(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/images/abuseImage")
    void reportImage(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/edit")
    void setEventDetailsApi(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/exploreUserImages")
    void getImagesFromExplore(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/updateCommonAlbumName")
    void updateCommonAlbumName(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    /**
     * Owner-side sharing goes to albumSharing, while the participant variant below goes to
     * editAlbumParticipant.
     */
    @POST("/api/activities/albumSharing")
    void updatePixalSharingForOwnerApi(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/activities/editAlbumParticipant")
    void updatePixalSharingForParticipantApi(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/users/getProfile")
    void getUserProfile(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    /**
     * Overloaded: a Map argument selects this version, an AddnewAlbumDataPojo the next one. Both
     * post to updateUserProfile, and the second serializes that model as the body.
     */
    @POST("/api/users/updateUserProfile")
    void editProfile(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/users/updateUserProfile")
    void editProfile(@Body AddnewAlbumDataPojo addnewAlbumDataPojo, Callback<ResponsePojo> callback);

    @POST("/api/activities/getGroups")
    void getGroups(@Body Map<String, String> stringMap, Callback<ResponsePojo> callback);

    @POST("/api/images/isSharedImage")
    void shareImageStatus(@Body SharePojo sharePojo, Callback<ResponsePojo> callback);


    /**
     * Form-encoded like accessTokenLogin, but under /api/Manager and with no explicit Content-type
     * header, so the library's own form content type is used.
     */
    @FormUrlEncoded
    @POST("/api/Manager/login")
    void login(@FieldMap Map<String, String> stringMap, Callback<ResponsePojo> callback);


}
