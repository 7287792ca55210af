/*
 * Lets the user pick app-using contacts, and in the normal flow existing groups, as participants,
 * in one of two modes chosen by the "edit_participants" intent extra. Contacts come from the local
 * tb_phone_contacts table into contactData, which backs AddParticipantsAdapter. Ticks are recorded
 * in static lists shared with the adapters. In the normal mode, Done copies the ticks into
 * mSelectedContacts and mSelectedGroups and finishes, leaving them in those static fields. In edit
 * mode, Done sends them to the server against the album id. Side paths create a new group from the
 * ticked contacts, and sync the device address book to the server before reloading the table.
 */
package com.ralneren.pixal.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.db.CaptureDatabase;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.AddNewGroupPojo;
import com.ralneren.pixal.model.AllContactsPojo;
import com.ralneren.pixal.model.AllPixalContactsPojo;
import com.ralneren.pixal.model.DataPojo;
import com.ralneren.pixal.model.DbContactsPojo;
import com.ralneren.pixal.model.DeleteParticipantFromAlbumPojo;
import com.ralneren.pixal.model.GroupData;
import com.ralneren.pixal.model.ParticipantsAddNewAlbumPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.adapters.AddParticipantsAdapter;
import com.ralneren.pixal.ui.adapters.GroupsAdapter;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.ContactsSyncing;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.Log;
import com.ralneren.pixal.utils.Permissions;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;
import com.ralneren.pixal.utils.crashanalytics.CrashReportingManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddParticipantsAlbumActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /**
     * Request code handed to ActivityCompat.requestPermissions in checkAndRequestPermissions, so a
     * permission result for the contacts request can be told apart from others.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * The selection lists below are static, so they belong to the class rather than to one
     * activity instance. They keep their contents after finish() and across later launches. In
     * this file they are emptied after a successful group creation or a successful album add.
     * Done and the create-group dialog also empty the result lists before refilling them.
     */
    public static ArrayList<Integer> mSelectedContactsPosition = new ArrayList<>();
    /**
     * Ids of ticked contacts. The same list object is passed to every AddParticipantsAdapter built
     * here, so ticks survive each adapter rebuild. Done turns each entry into a
     * ParticipantsAddNewAlbumPojo.
     */
    public static ArrayList<String> mSelectedUserArrayList = new ArrayList<>();
    /**
     * Ids of ticked groups, passed to GroupsAdapter. Done turns each entry into a GroupData.
     */
    public static ArrayList<String> mSelectedGroupArrayList = new ArrayList<>();
    /**
     * Filled both by Done and by the create-group dialog. Both empty it first and then add the
     * current ticks.
     */
    public static ArrayList<ParticipantsAddNewAlbumPojo> mSelectedContacts = new ArrayList<>();
    public static ArrayList<GroupData> mSelectedGroups = new ArrayList<>();
    LinearLayout mLlInviteFriends;
    TextView mTvGroups;
    TextView mTvContacts;
    RecyclerView mRvAllGroups, mRvAllParticipants;
    RelativeLayout mRlSearch;
    EditText mEtSearchParticipants;
    TextView mTvAddGroupParticipants;
    Toolbar mToolbar;
    /**
     * Create-group dialog, built once by showAddGroupDialog from onCreate. The add-group click
     * handler calls dialog.isShowing(), so it relies on that method having run first.
     */
    AlertDialog dialog;
    /**
     * Used by Done to drop duplicate selections. As instance fields they keep what earlier Done
     * taps added for as long as this activity lives. What counts as a duplicate depends on the
     * equals/hashCode of the pojo classes.
     */
    HashSet<ParticipantsAddNewAlbumPojo> contacts_hashset = new HashSet<>();
    HashSet<GroupData> group_hashset = new HashSet<>();
    GroupsAdapter groupsAdapter;
    AddParticipantsAdapter addParticipantsAdapter;
    ArrayList<GroupData> allGroupArrayList;
    DataPojo dataPojo;
    String activity_id;
    String LOG_TAG = "AddParticipantsAlbumActivity";
    AddNewGroupPojo addNewGroupPojo = new AddNewGroupPojo();

    /**
     * Rows shown in the participants list. Every adapter built here receives this same list
     * reference. getContactArray appends to it without clearing it first.
     */
    ArrayList<DbContactsPojo> contactData = new ArrayList<>();
    /**
     * Every row of tb_phone_contacts, loaded by getSyncContactArray and then filtered into
     * contactsArrayList.
     */
    ArrayList<DbContactsPojo> SyncContactData = new ArrayList<>();
    /**
     * Each entry is split on a comma and read as dial code at index 0 and country ISO code at
     * index 1, for example "+44,GB".
     */
    String[] countrycode_array;
    /**
     * A field rather than a local, so during getAllContacts a contact whose country finds no match
     * keeps the code set for the previous contact.
     */
    String country_code;
    String phone_number = "";
    /**
     * User ids sent by addAlbumParticipantApi. Rebuilt by each Done in edit mode and cleared after
     * the server accepts them.
     */
    ArrayList<AllPixalContactsPojo> members = new ArrayList<>();
    DeleteParticipantFromAlbumPojo deleteAlbumParticipantPojo = new DeleteParticipantFromAlbumPojo();
    /**
     * Device contacts after number normalisation in getAllContacts, waiting to be inserted into
     * tb_phone_contacts.
     */
    private ArrayList<AllPixalContactsPojo> mNumbersList = new ArrayList<>();
    /**
     * Contacts not yet known as app users or not yet synced. They are the payload of
     * contactsSyncApiCall, which is only made when this list is non-empty.
     */
    ArrayList<AllPixalContactsPojo> contactsArrayList = new ArrayList<>();
    AllContactsPojo allSyncContactsPojo = new AllContactsPojo();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_participants_album);

        // The presence of the extra alone selects edit mode. The album id is read only in that
        // mode and is later sent as activity_id.
        if (getIntent().hasExtra("edit_participants")) {
            activity_id = getIntent().getStringExtra("album_id");
        }
        // Loads contactData before setUpLayout, so the adapter created there starts with rows. The
        // edit-mode filter inside needs getIntent(), which is already available here.
        getContactArray(this, "tb_phone_contacts");
        /*Create a Dialog for task*/
        showAddGroupDialog();
        if (Utility.isInternetConnection(this)) {
            if (!getIntent().hasExtra("edit_participants")) {
                // Groups are only offered when creating. In edit mode the group list keeps no
                // adapter and only participants are shown.
                getGroups();
            }
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
        // Order matters. setUpLayout finds the views and creates addParticipantsAdapter, and
        // setDataInViewObjects and onClickListeners then attach listeners to those views and that
        // adapter.
        setUpToolbar();
        setUpLayout();
        setTypeFace();
        setDataInViewObjects();
        onClickListeners();
        getContactsFromDb();
    }

    private void getContactsFromDb() {
        try {
            CaptureDatabase captureDatabase = new CaptureDatabase(this);
            captureDatabase.openDatabase();
            String query = "Select * FROM tb_phone_contacts";
            captureDatabase.getData(query);
            captureDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the phone contacts on every resume, but only when read-contacts permission is
        // held. The refreshed list arrives later through callback.
        if (Permissions.checkPermissionReadContacts(AddParticipantsAlbumActivity.this)) {
            syncContacts();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    private void syncContacts() {
        ContactsSyncing contactObj = new ContactsSyncing(AddParticipantsAlbumActivity.this, callback);
        contactObj.getAllPhoneContacts();
    }

    /**
     * Runs when ContactsSyncing finishes. The toast shows only on success, the reload happens in
     * either case. contactData is cleared first because getContactArray only appends.
     * The adapter is then rebuilt so the view reflects the reloaded rows while keeping the ticks
     * in mSelectedUserArrayList.
     */
    ContactsSyncing.Callback callback = new ContactsSyncing.Callback() {
        @Override
        public void onContactsFetched(boolean status) {
            if (status) {
                Utility.showToastMessageLong(AddParticipantsAlbumActivity.this, "Contacts Synced");
            }
            if (contactData != null) {
                contactData.clear();
            }
            getContactArray(AddParticipantsAlbumActivity.this, "tb_phone_contacts");
            mRvAllParticipants.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(AddParticipantsAlbumActivity.this);
            mRvAllParticipants.setLayoutManager(mLayoutManager);
            addParticipantsAdapter = new AddParticipantsAdapter(AddParticipantsAlbumActivity.this, contactData, mSelectedUserArrayList);
            mRvAllParticipants.setAdapter(addParticipantsAdapter);
        }
    };


    protected void setTypeFace() {

    }

    @Override
    protected void setUpLayout() {
        mLlInviteFriends = (LinearLayout) findViewById(R.id.ll_invite_friends);
        // Edit mode hides both the invite entry and the create-group button, so only adding
        // participants to the album is possible.
        if (getIntent().hasExtra("edit_participants")) {
            mLlInviteFriends.setVisibility(View.GONE);
        }
        mTvGroups = (TextView) findViewById(R.id.tv_groups);
        mTvContacts = (TextView) findViewById(R.id.tv_contacts);
        mRlSearch = (RelativeLayout) findViewById(R.id.rl_album_event);
        mTvAddGroupParticipants = (TextView) findViewById(R.id.tv_add_group_participants);
        if (getIntent().hasExtra("edit_participants")) {
            mTvAddGroupParticipants.setVisibility(View.GONE);
        }

        // The groups list gets its layout manager here, but its adapter is attached only when
        // getGroups returns data.
        mRvAllGroups = (RecyclerView) findViewById(R.id.mRecyclerView_groups);
        mRvAllGroups.setHasFixedSize(true);
        LinearLayoutManager mLayoutManagerGroups = new LinearLayoutManager(this);
        mRvAllGroups.setLayoutManager(mLayoutManagerGroups);

        mEtSearchParticipants = (EditText) findViewById(R.id.et_search_participants);

        mRvAllParticipants = (RecyclerView) findViewById(R.id.mRecyclerView_participants);
        mRvAllParticipants.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRvAllParticipants.setLayoutManager(mLayoutManager);
        // First participants adapter. The TextWatcher and the query-listener methods filter
        // through whichever adapter this field currently holds.
        addParticipantsAdapter = new AddParticipantsAdapter(this, contactData, mSelectedUserArrayList);
        mRvAllParticipants.setAdapter(addParticipantsAdapter);
    }

    @Override
    protected void setDataInViewObjects() {

        // Tapping the search row asks the input method to show the keyboard for the search field.
        // SHOW_IMPLICIT lets the system decline if the field cannot take input.
        mRlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchParticipants, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        mEtSearchParticipants.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke through the adapter's Filter. Clearing the text
                // filters with an empty string.
                addParticipantsAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    protected void onClickListeners() {
        mTvAddGroupParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The guard stops a second tap from showing the dialog again while it is already
                // open.
                if (!dialog.isShowing()) {
                    // Reads the adapter's static list of ticked contact rows rather than
                    // mSelectedUserArrayList, because the dialog needs each row's user id and
                    // number.
                    ArrayList<DbContactsPojo> allSelectedContactsData = AddParticipantsAdapter.allSelectedContactsData;
                    if (allSelectedContactsData.size() != 0) {
                        dialog.show();
                        // AlertDialog buttons can be fetched only once the dialog has been shown,
                        // so the recolouring has to follow show().
                        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(getResources().getColor( R.color.dialog_text_background ));
                        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor( R.color.dialog_text_background ));
                    } else {
                        Toast.makeText(AddParticipantsAlbumActivity.this, "Please add atleast one participant to group", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        mLlInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the system share chooser with a plain-text invite. Any exception, such
                    // as no app able to handle the intent, is swallowed silently.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, AddParticipantsAlbumActivity.this.getResources().getString(R.string.app_name));
                    String strShareMessage = "Check out Pixal Application for your smartphone. Download it today from https://play.google.com/apps/testing/com.ralneren.pixal ";
                    i.putExtra(Intent.EXTRA_TEXT, strShareMessage);
                    startActivity(Intent.createChooser(i, "Share via"));

                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    protected void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_);
        //Populate this to set title
        TextView tvtitle = (TextView) mToolbar.findViewById(R.id.tv_title);
        tvtitle.setText("Add Participants");

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // The Done button sits inside the custom toolbar layout, not in an options menu.
        LinearLayout mDone = (LinearLayout) mToolbar.findViewById(R.id.ll_done);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(LOG_TAG, "setUpToolbar selected contact positions" + mSelectedUserArrayList.toString());
                ArrayList<DbContactsPojo> allSelectedContactsData = AddParticipantsAdapter.allSelectedContactsData;
                // Rebuilds mSelectedContacts from the current ticks, converting each ticked id into
                // a participant pojo, so unticked and earlier picks are not sent again.
                mSelectedContacts.clear();
                for (int i = 0; i < mSelectedUserArrayList.size(); i++) {
                    mSelectedContacts.add(i, new ParticipantsAddNewAlbumPojo(mSelectedUserArrayList.get(i)));
                }
                // Edit mode: the participants are sent to the server immediately instead of being
                // handed back through the static lists.
                if (getIntent().hasExtra("edit_participants")) {
                    members.clear();
                    for (int i = 0; i < mSelectedContacts.size(); i++) {
                        // Only the user id of each participant goes into members.
                        members.add(new AllPixalContactsPojo(mSelectedContacts.get(i).getParticipant_user_id()));
                    }
                    if (members.size() > 0) {
                        addAlbumParticipantApi();
                    } else {
                        Toast.makeText(AddParticipantsAlbumActivity.this, "Please select participants", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Create mode: the tick lists become the result lists, and the activity
                    // finishes with them filled.
                    Log.e(LOG_TAG, "setUpToolbar selected Groups positions" + mSelectedUserArrayList.toString());
                    mSelectedGroups.clear();
                    for (int i = 0; i < mSelectedGroupArrayList.size(); i++) {
                        mSelectedGroups.add(i, new GroupData(mSelectedGroupArrayList.get(i)));
                    }
                    Log.e(LOG_TAG, mSelectedContacts.toString());
                    // At least one contact or one group must be chosen. Otherwise a toast is shown
                    // and the activity stays open.
                    if (mSelectedUserArrayList.size() > 0 || mSelectedGroups.size() > 0) {
                        // Removes duplicates by passing each list through its HashSet and back.
                        // Because a HashSet has no order, the order of the resulting lists is not
                        // preserved.
                        contacts_hashset.addAll(mSelectedContacts);
                        mSelectedContacts.clear();
                        mSelectedContacts.addAll(contacts_hashset);
                        group_hashset.addAll(mSelectedGroups);
                        mSelectedGroups.clear();
                        mSelectedGroups.addAll(group_hashset);
                        // Results stay in the static mSelectedContacts and mSelectedGroups after
                        // finish(). They are not put into a result intent.
                        AddParticipantsAlbumActivity.this.finish();
                        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);

                    } else {
                        Toast.makeText(AddParticipantsAlbumActivity.this, "Please enter Participants/Group", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        // Set again with the title hidden, because the custom tv_title view already shows the "Add
        // Participants" text.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the default submit handling to the SearchView.
        addParticipantsAdapter.getFilter().filter(query);
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query rebuilds the adapter over the full contactData, dropping any earlier
        // filter. The ticks survive because mSelectedUserArrayList is passed in again.
        if (newText != null && newText.length() == 0) {
            addParticipantsAdapter = new AddParticipantsAdapter(this, contactData, mSelectedUserArrayList);
            mRvAllParticipants.setAdapter(addParticipantsAdapter);
        }
        return false;
    }

    /**
     * Appends to contactData every tb_phone_contacts row whose is_pixal_user is 1. In edit mode,
     * it skips rows whose contact name equals the name of a participant already in
     * AlbumDetailOwner.mAddedParticipants. All errors are caught and only printed.
     */
    public void getContactArray(Context context, String TABLE_NAME) {
        try {
            CaptureDatabase pixalDatabase = new CaptureDatabase(context);
            pixalDatabase.openDatabase();
            String SELECT_FROM_TABLE = "SELECT * FROM " + TABLE_NAME + " WHERE is_pixal_user = 1";
            Log.e(LOG_TAG, SELECT_FROM_TABLE);

            Cursor cursor = pixalDatabase.getData(SELECT_FROM_TABLE);
            // The do-while reads the first row before testing, so the count check is what keeps an
            // empty result from being read. Cursor columns are looked up by name on every row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DbContactsPojo ContactsPojo = new DbContactsPojo();
                    ContactsPojo.setContact_id(cursor.getString(cursor.getColumnIndex("contact_id")));
                    ContactsPojo.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                    ContactsPojo.setContact_number(cursor.getString(cursor.getColumnIndex("contact_number")));
                    ContactsPojo.setContact_name(cursor.getString(cursor.getColumnIndex("contact_name")));
                    ContactsPojo.setIs_pixal_user(cursor.getInt(cursor.getColumnIndex("is_pixal_user")));
                    ContactsPojo.setIs_synced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                    ContactsPojo.setCountry_code(cursor.getString(cursor.getColumnIndex("country_code")));

                    // Matching is by contact name, not by id. For example, a stored contact "Sam"
                    // is skipped whenever any existing participant is also named "Sam", even if
                    // the numbers differ.
                    if (getIntent().hasExtra("edit_participants")) {
                        // Skip contacts that are already participants of the album
                        if (AlbumDetailOwner.mAddedParticipants.size() > 0) {
                            for (int i = 0; i < AlbumDetailOwner.mAddedParticipants.size(); i++) {
                                if (AlbumDetailOwner.mAddedParticipants.get(i).getName().equals(ContactsPojo.getContact_name())) {
                                    isContactExist = "true";
                                }
                            }
                            // isContactExist works as a per-row flag. The inner loop sets it to
                            // "true" on any name match, and the row is added only if it is still
                            // "false".
                            if (isContactExist.equals("false")) {
                                contactData.add(ContactsPojo);
                            } else {
                                // Resets the flag after a skipped row, so the next row starts as
                                // not existing.
                                isContactExist = "false";
                            }
                        } else {
                            contactData.add(ContactsPojo);
                        }
                    } else {
                        contactData.add(ContactsPojo);
                    }

                }
                while (cursor.moveToNext());
                // The cursor is closed only inside this branch, once rows were read.
                cursor.close();
            }


            Log.e("+++++++++", "+++++++++" + contactData.size());
            pixalDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * String flag for the edit-mode filter in getContactArray. It holds "false" between rows, and
     * only the values "true" and "false" are ever assigned.
     */
    String isContactExist = "false";

    /**
     * Fetches the user's groups using the stored user id and auth token. Responses are dispatched
     * on the status string: "200" fills the list, and the other recognised values show the blocked
     * or session-expired dialog through Helper. Any other status is ignored without a message.
     */
    void getGroups() {

        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            // The loading wheel is dismissed in both the success and the failure callbacks. The
            // dismiss call sits outside their try blocks, so it runs even when parsing the
            // response throws.
            CallProgressWheel.showLoadingDialog(this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            android.util.Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.getGroups(params, new retrofit.Callback<ResponsePojo>() {
                                  @Override
                                  public void success(ResponsePojo commonResponse, Response response) {
                                      Log.d(LOG_TAG, "Success " + commonResponse.toString());
                                      try {
                                          if (commonResponse.getStatus().equals("200")) {
                                              getGroups(commonResponse);
                                          } else if (commonResponse.getStatus().equals("3000")) {
                                              Helper.sessionExpiredDialog(AddParticipantsAlbumActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                                          } else if (commonResponse.getStatus().equals("400")) {
                                              // The session-expired dialog is shown only for this
                                              // error code. Other "400" responses produce no
                                              // message here.
                                              if (commonResponse.getError().getError_code().equals("521")) {
                                                  Helper.sessionExpiredDialog(AddParticipantsAlbumActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                                              }
                                          }


                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                      CallProgressWheel.dismissLoadingDialog();
                                  }

                                  @Override
                                  public void failure(RetrofitError error) {
                                      try {
                                          Utility.showToastMessageShort(AddParticipantsAlbumActivity.this, "Some unknown error occured");
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                      CallProgressWheel.dismissLoadingDialog();
                                  }
                              }

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload that renders a successful groups response. The server's list is reversed in place
     * before display. If getGroup returns null, the exception is caught by the caller's try block.
     */
    private void getGroups(ResponsePojo commonResponse) {
        DataPojo dataPojo = commonResponse.getData();
        allGroupArrayList = dataPojo.getGroup();
        Collections.reverse(allGroupArrayList);
        // An empty list hides the groups header and list and also the contacts header, so those
        // section titles appear only when there are groups to separate.
        if (allGroupArrayList.size() != 0) {
            mTvGroups.setVisibility(View.VISIBLE);
            mRvAllGroups.setVisibility(View.VISIBLE);
            mTvContacts.setVisibility(View.VISIBLE);
            groupsAdapter = new GroupsAdapter(this, allGroupArrayList, mSelectedGroupArrayList);
            mRvAllGroups.setAdapter(groupsAdapter);
        } else {
            mTvGroups.setVisibility(View.GONE);
            mRvAllGroups.setVisibility(View.GONE);
            mTvContacts.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a new group named groupName whose members are the given participants, reusing the
     * addNewGroupPojo field as the request body. On success, every selection list is cleared and
     * the groups are fetched again.
     */
    void addGroups(String groupName, ArrayList<ParticipantsAddNewAlbumPojo> mSelectedContacts) {

        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");

            addNewGroupPojo.setUser_id(PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            addNewGroupPojo.setAuth_token(PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            addNewGroupPojo.setMembers(mSelectedContacts);
            addNewGroupPojo.setGroup_name(groupName);
            android.util.Log.d("Parameters----", "" + addNewGroupPojo.toString());
            mWebApi.addGroups(addNewGroupPojo, new retrofit.Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        // The description toast appears before the status is checked. An
                        // unrecognised status therefore shows the same description twice.
                        Utility.showToastMessageShort(AddParticipantsAlbumActivity.this, commonResponse.getDescription().toString());
                        if (commonResponse.getStatus().equals("200")) {
                            // Clears every selection, including the adapter's static row list. The
                            // contacts just added to the group are therefore no longer treated as
                            // picks for the album.
                            mSelectedContactsPosition.clear();
                            mSelectedUserArrayList.clear();
                            mSelectedGroupArrayList.clear();
                            mSelectedContacts.clear();
                            mSelectedGroups.clear();
                            AddParticipantsAdapter.allSelectedContactsData.clear();

                            // The adapter is rebuilt so the list no longer shows the cleared
                            // ticks. getGroups then reloads the group list so the new group
                            // appears.
                            addParticipantsAdapter = new AddParticipantsAdapter(AddParticipantsAlbumActivity.this, contactData, mSelectedUserArrayList);
                            mRvAllParticipants.setAdapter(addParticipantsAdapter);
                            getGroups();
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(AddParticipantsAlbumActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else {
                            Utility.showToastMessageShort(AddParticipantsAlbumActivity.this, commonResponse.getDescription().toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        android.util.Log.v("error", String.valueOf(error));
                        Utility.showToastMessageShort(AddParticipantsAlbumActivity.this, "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getResponseAddGroup(ResponsePojo commonResponse) {

    }

    /**
     * Builds the create-group dialog once. Its OK handler validates the name, copies the adapter's
     * ticked rows into mSelectedContacts and calls addGroups. Cancel empties the name field.
     * setCancelable(false) means only these buttons close it.
     */
    public void showAddGroupDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_add_group, null);
            dialogBuilder.setView(dialogView);

            final EditText edt = (EditText) dialogView.findViewById(R.id.et_name);

            dialogBuilder.setTitle(getResources().getString(R.string.create_group));
            dialogBuilder.setMessage(getResources().getString(R.string.create_group_participant));
            dialogBuilder.setCancelable(false);
            // Passing a null listener gives a plain OK button. The real handler is attached in
            // onShow instead, so that an empty name leaves the dialog open rather than closing it
            // automatically.
            dialogBuilder.setPositiveButton("OK", null);
            dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    edt.setText("");
                    dialog.dismiss();
                }
            });

            dialog = dialogBuilder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog1) {
                    // Uses the activity's dialog field rather than the dialog1 argument. Both
                    // refer to the same instance because the field is assigned right after
                    // create().
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Whitespace-only names are rejected, because the text is trimmed
                            // before its length is tested.
                            if (edt.getText().toString().trim().length() <= 0) {
                                Toast.makeText(AddParticipantsAlbumActivity.this, "Please enter group name", Toast.LENGTH_SHORT).show();
                            }else{
                                ArrayList<DbContactsPojo> allSelectedContactsData = AddParticipantsAdapter.allSelectedContactsData;

                                // Each ticked row becomes a participant built from its user id,
                                // its contact number and a fixed country-code string. The list is
                                // emptied first, so earlier picks and copies are not sent too.
                                mSelectedContacts.clear();
                                for (int i = 0; i < allSelectedContactsData.size(); i++) {
                                    mSelectedContacts.add(i, new ParticipantsAddNewAlbumPojo(allSelectedContactsData.get(i).getUser_id(), allSelectedContactsData.get(i).getContact_number(), "91"));
                                }
                                // The dialog closes before the connectivity check. When offline,
                                // the copied participants stay in mSelectedContacts and only a
                                // toast is shown.
                                dialog.dismiss();
                                if (Utility.isInternetConnection(AddParticipantsAlbumActivity.this)) {
                                    addGroups(edt.getText().toString().trim(), mSelectedContacts);
                                } else {
                                    Toast.makeText(AddParticipantsAlbumActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                                // Clears the name field so the next time the dialog opens it
                                // starts empty.
                                edt.setText("");
                            }
                        }

                    });
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the collected members to the album identified by activity_id. It sends a
     * DeleteParticipantFromAlbumPojo to the deleteAlbumParticipant endpoint with type "add", and
     * that type value is what asks for an addition.
     */
    void addAlbumParticipantApi() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(this, "Loading...");

            deleteAlbumParticipantPojo.setUser_id(PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            deleteAlbumParticipantPojo.setAuth_token(PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            deleteAlbumParticipantPojo.setType("add");
            deleteAlbumParticipantPojo.setMembers(members);
            deleteAlbumParticipantPojo.setActivity_id(activity_id);
            android.util.Log.d("Parameters----", "" + deleteAlbumParticipantPojo.toString());
            mWebApi.deleteAlbumParticipant(deleteAlbumParticipantPojo, new retrofit.Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            Toast.makeText(AddParticipantsAlbumActivity.this, "Participant added sucessfully", Toast.LENGTH_SHORT).show();
                            // finish() does not stop this method. The static lists and members are
                            // still cleared after it, so the next launch starts with no selection.
                            finish();
                            overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
                            mSelectedContacts.clear();
                            mSelectedContactsPosition.clear();
                            mSelectedUserArrayList.clear();
                            mSelectedGroupArrayList.clear();
                            mSelectedGroups.clear();
                            AddParticipantsAdapter.allSelectedContactsData.clear();
                            members.clear();


                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(AddParticipantsAlbumActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else {
                            Utility.showToastMessageShort(AddParticipantsAlbumActivity.this, commonResponse.getDescription().toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        android.util.Log.v("error", String.valueOf(error));
                        Utility.showToastMessageShort(AddParticipantsAlbumActivity.this, "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads every phone number from the device contacts, normalises it to digits prefixed with a
     * dial code, and stores each one in tb_phone_contacts. It then syncs the unsynced or non-user
     * rows with the server. Without READ_CONTACTS on API 23 and above, it only requests permission
     * and stops there.
     */
    public void getAllContacts() {
        try {
            CallProgressWheel.showLoadingDialog(AddParticipantsAlbumActivity.this, "Loading...");
            // On older platforms, permissions are granted at install, so the check applies only
            // from API 23 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Marshmallow+

                checkAndRequestPermissions();
            } else {
                // Pre-Marshmallow
                //find the phone contacts
                try {
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, null, null, null);
                    while (phones.moveToNext()) {
                        String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Spaces are removed first, so the "+" test and the later prefix matching
                        // see a compact number.
                        String phnNumber = phoneNumber.replace(" ", "");
                        // Numbers without a leading "+" have no country of their own. The network
                        // country ISO is used instead, falling back to the locale's country when
                        // the network reports none.
                        if (!phnNumber.contains("+")) {
                            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            String country_name = tm.getNetworkCountryIso();
                            if (country_name.equals("")) {
                                String Country_Language = getApplicationContext().getResources().getConfiguration().locale.getDisplayLanguage();
                                country_name = getApplicationContext().getResources().getConfiguration().locale.getCountry();
                                Log.e("Country_Language   " + phnNumber, "-----" + Country_Language);
                                Log.e("Country_code   " + phnNumber, "-----" + country_name);

                            }
                            // Picks the first entry whose ISO part equals the upper-cased country.
                            // For example, country "gb" matches an entry "+44,GB" and sets
                            // country_code to "+44".
                            for (int i = 0; i < countrycode_array.length; i++) {
                                String[] entry = countrycode_array[i].split(",");
                                if (entry[1].equals(country_name.toUpperCase())) {
                                    country_code = entry[0];
                                    Log.e("Country code   " + phnNumber, "-----" + country_code);
                                    break;
                                }
                            }
                        } else {
                            // Numbers carrying "+" take their dial code from their own prefix
                            // through getCountry.
                            country_code = getCountry(countrycode_array, phnNumber);
                            Log.e("Country code   " + phnNumber, "-----" + country_code);

                        }

                        // Strips punctuation that phone apps often store, leaving digits and any
                        // "+".
                        phnNumber = phnNumber.replace("  ", "");
                        phnNumber = phnNumber.replace(":", "");
                        phnNumber = phnNumber.replace("-", "");
                        phnNumber = phnNumber.replace(")", "");
                        phnNumber = phnNumber.replace("(", "").trim();
                        // The regex removes every leading zero but keeps a lone last zero. For
                        // example, "07700900123" becomes "7700900123", while "000" becomes "0".
                        if(phnNumber.startsWith("0")){
                            phnNumber = phnNumber.replaceFirst("^0+(?!$)", "");
                        }
                        // Example: "+447700900123" is stored as "447700900123". A local
                        // "7700900123" with country_code "+44" also becomes "447700900123". Both
                        // forms end up the same.
                        if (phnNumber.contains("+")) {
                            phone_number = phnNumber.replace("+", "");
                        } else {

                            phone_number = country_code.replace("+", "") + phnNumber;
                        }
                        mNumbersList.add(new AllPixalContactsPojo(name, "", phone_number, country_code));
                    }
                    phones.close();
                    for (int i = 0; i < mNumbersList.size(); i++) {
                        try {
                            // Each contact is inserted with an empty user id and two zero flags. A
                            // failing insert is logged and reported, and the loop moves on to the
                            // next contact.
                            CommonTablesInsertData.insertDataPhoneContacts(this, "", mNumbersList.get(i).getphone_no(), mNumbersList.get(i).getContact_name(), 0, 0, mNumbersList.get(i).getCountry_code());
                        } catch (SQLException exception) {
                            exception.printStackTrace();
                            CrashReportingManager.logException(exception, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReportingManager.logException(e, true);
                        }
                    }
                    // Reloads the whole table so that rows inserted earlier, not only this run's,
                    // are considered for sync.
                    getSyncContactArray(this, "tb_phone_contacts");
                    if (Utility.isInternetConnection(AddParticipantsAlbumActivity.this)) {
                        if (contactsArrayList.size() > 0) {
                            contactsSyncApiCall();
                        }
                    } else {
                        Utility.noInternetToast(AddParticipantsAlbumActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReportingManager.logException(e, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every tb_phone_contacts row into SyncContactData, then copies number, name and country
     * code of each row that is not a known user or not yet synced into contactsArrayList. Both
     * lists are appended to, not cleared.
     */
    public void getSyncContactArray(Context context, String TABLE_NAME) {
        try {
            CaptureDatabase pixalDatabase = new CaptureDatabase(context);
            pixalDatabase.openDatabase();
            String SELECT_FROM_TABLE = "SELECT * FROM " + TABLE_NAME;
            Cursor cursor = pixalDatabase.getData(SELECT_FROM_TABLE);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DbContactsPojo ContactsPojo = new DbContactsPojo();
                    ContactsPojo.setContact_id(cursor.getString(cursor.getColumnIndex("contact_id")));
                    ContactsPojo.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                    ContactsPojo.setContact_number(cursor.getString(cursor.getColumnIndex("contact_number")));
                    ContactsPojo.setContact_name(cursor.getString(cursor.getColumnIndex("contact_name")));
                    ContactsPojo.setIs_pixal_user(cursor.getInt(cursor.getColumnIndex("is_pixal_user")));
                    ContactsPojo.setIs_synced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                    ContactsPojo.setCountry_code(cursor.getString(cursor.getColumnIndex("country_code")));

                    SyncContactData.add(ContactsPojo);

                }
                while (cursor.moveToNext());
                cursor.close();
            }
            pixalDatabase.closeDatabase();

            for (int i = 0; i < SyncContactData.size(); i++) {
                // A row is sent when either flag is 0. Only rows already marked both as a user and
                // as synced are left out.
                if (SyncContactData.get(i).getIs_pixal_user() == 0 || SyncContactData.get(i).getIs_synced() == 0) {
                    contactsArrayList.add(new AllPixalContactsPojo(SyncContactData.get(i).getContact_number(), SyncContactData.get(i).getContact_name(), SyncContactData.get(i).getCountry_code()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReportingManager.logException(e, true);
        }
    }

    /**
     * Posts contactsArrayList with the stored user id and auth token. A successful response goes
     * to getProfileData, which writes the server's findings back to the table and refreshes the
     * list. The loading wheel shown in getAllContacts is dismissed in both callbacks.
     */
    void contactsSyncApiCall() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            HashMap<String, String> params = new HashMap<>();
            allSyncContactsPojo.setUser_id(PreferenceHandler.readString(this, "PREF_KEY_USER_ID", ""));
            allSyncContactsPojo.setAuth_token(PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", ""));
            allSyncContactsPojo.setContacts(contactsArrayList);
            Log.d(LOG_TAG, "Contact Syncing " + allSyncContactsPojo.toString());
            mWebApi.contactsSyncApiCall(allSyncContactsPojo, new retrofit.Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            getProfileData(commonResponse);
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(AddParticipantsAlbumActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(AddParticipantsAlbumActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReportingManager.logException(e, true);
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {

                        Utility.showToastMessageShort(AddParticipantsAlbumActivity.this, "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReportingManager.logException(e, true);
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportingManager.logException(e, true);
        }

    }

    /**
     * Applies a sync response. For every returned contact flagged as a user, it updates the local
     * row by phone number with the server's user id and name. It then reloads contactData and
     * rebuilds the adapter.
     */
    private void getProfileData(ResponsePojo commonResponse) {
        dataPojo = commonResponse.getData();
        ArrayList<AllPixalContactsPojo> syncedContactsData = dataPojo.getContacts();
        for (int i = 0; i < syncedContactsData.size(); i++) {
            // The flag is compared as the string "1". Any other value leaves the local row
            // unchanged.
            if (syncedContactsData.get(i).getIs_pixal_user().equals("1")) {
                CommonTablesInsertData.markContactAsPixalUser(this, syncedContactsData.get(i).getPhone_no(), syncedContactsData.get(i).getUser_id(), syncedContactsData.get(i).getName());
            }
        }

        // contactData is not cleared first, so rows already in it are followed by the freshly
        // loaded ones.
        getContactArray(this, "tb_phone_contacts");
        mRvAllParticipants.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRvAllParticipants.setLayoutManager(mLayoutManager);
        addParticipantsAdapter = new AddParticipantsAdapter(this, contactData, mSelectedUserArrayList);
        mRvAllParticipants.setAdapter(addParticipantsAdapter);

    }

    /**
     * Returns the dial code found at the start of a "+"-prefixed number, or "" when nothing
     * matches. Numbers shorter than four characters also return "", which keeps the substring
     * helpers from going out of bounds.
     */
    public String getCountry(String[] countryCodes, String number) {
        String country = "";
        if (number.length() < 4) {
            return country;
        } else {
            // Match the number's prefix against the dial codes, longest first
            for (int i = 0; i < countryCodes.length; i++) {
                // For each entry in array order, the number's first four, then three, then two
                // characters are tested. The first entry that matches at any length wins. For
                // example, "+447700900123" has "+44" as its first three characters and matches an
                // entry "+44,GB".
                String[] entry = countryCodes[i].split(",");
                if (entry[0].equals(getFirstFourChar(number))) {
                    country = entry[0];
                    break;
                } else if (entry[0].equals(getFirstThreeChar(number))) {
                    country = entry[0];
                    break;
                } else if (entry[0].equals(getFirstTwoChar(number))) {
                    country = entry[0];
                    break;
                }

            }
            return country;
        }
    }

    /**
     * Returns the first four characters. String.substring throws if the number is shorter, so
     * callers must check the length first, as getCountry does.
     */
    public String getFirstFourChar(String number) {
        return number.substring(0, 4);
    }

    /**
     * Returns the first three characters. It needs at least three.
     */
    public String getFirstThreeChar(String number) {
        return number.substring(0, 3);
    }

    /**
     * Returns the first two characters. It needs at least two.
     */
    public String getFirstTwoChar(String number) {
        return number.substring(0, 2);
    }

    /**
     * Collects whichever of read and write contacts permissions are missing and requests them
     * together under REQUEST_ID_MULTIPLE_PERMISSIONS. It returns true only when both are already
     * granted. A false return means the request is pending and the answer arrives through
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int permission_read_contacts = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int permission_write_contacts = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permission_read_contacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (permission_write_contacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

}
