/*
 * Reads every phone number from the device contacts, turns each into digits with a country-code
 * prefix, stores them in the tb_phone_contacts table, and uploads the rows that are not yet synced
 * or not marked as app users. getAllPhoneContacts starts the background task. Its doInBackground
 * fills mNumbersList and writes it to the table, then getContactArray reads the table back into
 * contactData and contactsArrayList. onPostExecute decides whether contactsSyncApiCall runs, and
 * getProfileData writes the server reply into the database. The lists are instance fields that are
 * only appended to, and the caller learns the outcome through Callback.onContactsFetched.
 */
package com.ralneren.pixal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.db.CaptureDatabase;
import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.AllContactsPojo;
import com.ralneren.pixal.model.AllPixalContactsPojo;
import com.ralneren.pixal.model.DataPojo;
import com.ralneren.pixal.model.DbContactsPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.utils.crashanalytics.CrashReportingManager;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactsSyncing {


    private static final String LOG_TAG = "ContactsSyncing";
    private DataPojo dataPojo;
    private Context mContext;
    /**
     * Filled from the CountryCodes resource. Each entry is split on a comma: the part before it is
     * compared with a number's prefix, and the part after it with the stored country name.
     */
    private String[] countryCodeArray;
    private String country_code;
    private String phone_number = "";
    private Callback mCallback;
    /**
     * Normalized numbers read from the phone in the current pass, and the input to
     * insertContactsIntoTable.
     */
    private ArrayList<AllPixalContactsPojo> mNumbersList = new ArrayList<>();
    ArrayList<DbContactsPojo> contactData = new ArrayList<>();
    /**
     * Rows chosen for upload. An empty list makes onPostExecute report success without calling the
     * server.
     */
    ArrayList<AllPixalContactsPojo> contactsArrayList = new ArrayList<>();
    AllContactsPojo allContactsPojo = new AllContactsPojo();

    public ContactsSyncing(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Entry point. AsyncTask requires this call on the main thread, and the outcome arrives later
     * through the callback, not as a return value.
     */
    public void getAllPhoneContacts() {
        new GetAllContactsAsyncTask().execute();
    }

    /**
     * Writes mNumbersList to tb_phone_contacts through a newly opened database. A failure is only
     * printed, and the read-back that follows still runs on whatever the table holds.
     */
    private void insertContactsIntoTable() {
        try {
            CaptureDatabase captureDatabase = new CaptureDatabase(mContext);
            captureDatabase.openDatabase();
            captureDatabase.insertContactsInDb(CommonTablesInsertData.getPhoneContactsData(mNumbersList), "tb_phone_contacts");
            captureDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GetAllContactsAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Loaded on the main thread before doInBackground starts, because doInBackground reads
            // it for every contact.
            countryCodeArray = mContext.getResources().getStringArray(R.array.CountryCodes);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Any exception in the loop, the insert or the read-back ends this block early, yet
            // onPostExecute still runs and acts on whatever contactsArrayList holds by then.
            try {
                //Fetch Contacts from Phone
                ContentResolver cr = mContext.getContentResolver();
                // A null projection and selection return every phone row with all columns, so a
                // contact with several numbers gives several rows.
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

                while (phones.moveToNext()) {
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phnNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
                    // A number with a plus sign carries its own code, which is looked up by
                    // prefix. Any other number gets the code of the user's stored country.
                    if (phnNumber.contains("+")) {
                        country_code = getCountry(countryCodeArray, phnNumber);
                        Log.d("ContactsSyncing", "Country code   " + phnNumber + "-----" + country_code);
                    } else {
                        country_code = "";
                        // The stored country name, upper-cased, is matched against the second part
                        // of each entry. With no match, country_code stays empty and the number
                        // gets no prefix.
                        String country_name = PreferenceHandler.readString(mContext, "USER_COUNTRY_CODE", "");
                        if (country_name != null) {
                            for (int i = 0; i < countryCodeArray.length; i++) {
                                String[] entry = countryCodeArray[i].split(",");
                                if (entry[1].equals(country_name.toUpperCase())) {
                                    country_code = entry[0];
                                    Log.d("Country code   " + phnNumber, "-----" + country_code);
                                    break;
                                }
                            }
                        }
                    }
                    // Single spaces were already removed when the number was read. This step
                    // strips the leftover separators so only digits and a possible plus sign
                    // remain.
                    phnNumber = phnNumber.replace("  ", "").replace(":", "").replace("-", "").replace(")", "").replace("(", "").trim();
                    if (phnNumber.startsWith("0")) {
                        // The lookahead keeps at least one character: "007" becomes "7", and "000"
                        // becomes "0".
                        phnNumber = phnNumber.replaceFirst("^0+(?!$)", "");
                    }
                    // Example: "(555) 123-4567" with a code entry of "+1" becomes "5551234567" and
                    // then "15551234567". "+15551234567" only loses its plus sign.
                    if (phnNumber.contains("+"))
                        phone_number = phnNumber.replace("+", "");
                    else
                        phone_number = country_code.replace("+", "") + phnNumber;

                    mNumbersList.add(new AllPixalContactsPojo(name, "", phone_number, country_code));
                }
                phones.close();
                // The insert comes first so that the read-back includes this pass's numbers
                // alongside rows kept from earlier syncs.
                insertContactsIntoTable();
                getContactArray(mContext, "tb_phone_contacts");
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportingManager.logException(e, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            {
                if (Utility.isInternetConnection(mContext)) {
                    if (contactsArrayList.size() > 0) {
                        contactsSyncApiCall();
                    } else {
                        mCallback.onContactsFetched(true);
                    }
                } else {
                    Utility.noInternetToast(mContext);
                    mCallback.onContactsFetched(false);
                }

            }
        }
    }

    /**
     * Returns the first entry, in array order, whose code equals the number's first four, three or
     * two characters, leading plus sign included. Array order decides, not the longest match.
     * Numbers shorter than four characters, and numbers that match no entry, give an empty string.
     */
    public String getCountry(String[] countryCodes, String number) {
        String country = "";
        if (number.length() >= 4) {
            for (int i = 0; i < countryCodes.length; i++) {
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
        }
        return country;
    }

    public String getFirstFourChar(String number) {
        return number.substring(0, 4);
    }

    public String getFirstThreeChar(String number) {
        return number.substring(0, 3);
    }

    public String getFirstTwoChar(String number) {
        return number.substring(0, 2);
    }

    /**
     * Reads every row of the named table into contactData, then copies into contactsArrayList each
     * row whose is_pixal_user or is_synced flag is 0. Only rows with both flags set to 1 are left
     * out of the upload.
     */
    public void getContactArray(Context context, String TABLE_NAME) {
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
                    contactData.add(ContactsPojo);
                } while (cursor.moveToNext());
                cursor.close();
            }
            pixalDatabase.closeDatabase();
            for (int i = 0; i < contactData.size(); i++) {
                if (contactData.get(i).getIs_pixal_user() == 0 || contactData.get(i).getIs_synced() == 0) {
                    contactsArrayList.add(new AllPixalContactsPojo(contactData.get(i).getContact_number(), contactData.get(i).getContact_name(), contactData.get(i).getCountry_code()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportingManager.logException(e, true);
        }
    }


    /**
     * Sends contactsArrayList with the stored user id and auth token. Status "200" goes to
     * getProfileData, which reports true, and every other status reports false through the finally
     * block. A "400" with error code "521" also shows the session-expired dialog. A failed request
     * shows a toast and reports false.
     */
    void contactsSyncApiCall() {
        try {

            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, mContext);
            allContactsPojo.setUser_id(PreferenceHandler.readString(mContext, "PREF_KEY_USER_ID", ""));
            allContactsPojo.setAuth_token(PreferenceHandler.readString(mContext, "PREF_KEY_AUTH_TOKEN", ""));
            allContactsPojo.setContacts(contactsArrayList);
            Log.d(LOG_TAG, "Contact Syncing " + allContactsPojo.toString());
            mWebApi.contactsSyncApiCall(allContactsPojo, new retrofit.Callback<ResponsePojo>() {

                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {

                        if (commonResponse.getStatus().equals("200")) {
                            getProfileData(commonResponse);
                        } else if (commonResponse.getStatus().equals("3000")) {
                            // no action for this status
                        } else if (commonResponse.getStatus().equals("400")) {

                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(mContext, commonResponse, mContext.getResources().getString(R.string.session_expired));
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReportingManager.logException(e, true);
                    } finally {
                        // Status "200" is skipped here because getProfileData has already invoked
                        // the callback, so each response produces one callback.
                        if (!"200".equals(commonResponse.getStatus())) mCallback.onContactsFetched(false);
                    }


                }

                @Override
                public void failure(RetrofitError error) {


                    try {

                        Utility.showToastMessageShort(mContext, mContext.getResources().getString(R.string.error_contacts_sync));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReportingManager.logException(e, true);
                    }
                    mCallback.onContactsFetched(false);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportingManager.logException(e, true);
        }
    }

    /**
     * Marks each returned contact whose is_pixal_user is "1" as an app user in the local table,
     * using the returned number, user id and name. The finally block reports true even if reading
     * the reply throws partway, and rows marked before the exception stay marked.
     */
    private void getProfileData(ResponsePojo commonResponse) {
        try {


            dataPojo = commonResponse.getData();
            ArrayList<AllPixalContactsPojo> syncedContactsData = new ArrayList<>();
            syncedContactsData = dataPojo.getContacts();
            for (int i = 0; i < syncedContactsData.size(); i++) {
                if (syncedContactsData.get(i).getIs_pixal_user().equals("1")) {
                    CommonTablesInsertData.markContactAsPixalUser(mContext, syncedContactsData.get(i).getPhone_no(), syncedContactsData.get(i).getUser_id(), syncedContactsData.get(i).getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCallback.onContactsFetched(true);
        }

    }

    /**
     * Receives the outcome of a sync run: true after a "200" reply or when nothing needed
     * uploading, false on no connection, a non-200 status or a failed request.
     */
    public interface Callback {
        public void onContactsFetched(boolean isSuccess);
    }
}
