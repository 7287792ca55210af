/*
 * Collects a new user's name, email, phone, birth date, gender and country code, sends them to the
 * server through Retrofit, and opens OTPActivity when the server accepts them. setUpLayout binds
 * the views and must run before setDataInViewObjects, which styles them and wires up the gender
 * spinner and the country picker. Those listeners fill gender and selectedCountryCode, which
 * RegisterApiCall reads later. The birth date lives in myCalendar: the picker writes it through
 * setFormatedDate, and updateLabel turns it into serverDate for the server and displayDate
 * for the field. onClick handles the birthday field, the create button and the terms and privacy
 * links.
 */
package com.ralneren.pixal.ui.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.DataPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.dialog.FixedHoloDatePickerDialog;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;
import com.ralneren.pixal.utils.Validation;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/***
 * this activity is using to register
 * you can edit all info from here
 * birth date can be defined from here
 * all entries are made valid from here
 *  birth date picker dialog is defined from here
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    DatePickerDialog.OnDateSetListener date;
    Button mBtnCreateAccount;
    CountryCodePicker ccp;

    TextView mTvRegister;
    TextView mTvTermsConditions,mTvPrivacy;
    EditText mEtName;
    EditText mEtEmail;
    EditText mEtBirthday;
    EditText mEtPhoneNumber;
    String LOG_TAG = "RegistrationActivity";
    Calendar myCalendar;
    DataPojo dataPojo;
    MaterialSpinner spinner;

    /**
     * Index of the last gender item the user picked; onNothingSelected puts the spinner back to
     * it.
     */
    int mPosition = 0;
    String phone_number = "";
    /**
     * The yyyy-MM-dd birth date that is sent as dob; it stays empty until a date has been
     * confirmed in the picker.
     */
    String serverDate = "";
    String gender = "";
    String displayDate = "";

    private TextView tvCurrentDate;
    /**
     * Country calling code with no plus sign, filled only by the picker's change listener; onClick
     * puts in "64" if it is still empty, and RegisterApiCall adds the "+".
     */
    private String selectedCountryCode="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        try {
            // myCalendar must exist before openDatePicker and setFormatedDate read and write it,
            // and it starts at the current moment.
            myCalendar = Calendar.getInstance();
            //Register UI clicks here
            setUpLayout();
            setDataInViewObjects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the same myCalendar instant twice, so 5 March 2001 gives serverDate "2001-03-05" for
     * the server and "05-03-2001" in the field; the fixed locale keeps the output the same
     * whatever the device locale.
     */
    private void updateLabel() {
        try {
            String myFormat = "yyyy-MM-dd";
            String myFormatdisplay = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);
            serverDate = sdf.format(myCalendar.getTime());
            SimpleDateFormat sdfdisplay = new SimpleDateFormat(myFormatdisplay, Locale.UK);
            displayDate = sdfdisplay.format(myCalendar.getTime());
            mEtBirthday.setText(displayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * Register Activity Views are define here using Layout ID
     */
    @Override
    protected void setUpLayout() {
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mEtName = (EditText) findViewById(R.id.et_input_name);
        mEtName.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {

            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            // Capitalizes only a lone first character, so "j" becomes "J" while "jo" is left
            // alone; the setText call runs this watcher again, but "J" is already uppercase, so it
            // stops there, and the cursor is moved to the end after the text is replaced.
            public void afterTextChanged(Editable et) {
                String s = et.toString();
                if (!s.equals(s.toUpperCase())) {
                    if (s.length() == 1) {
                        s = s.toUpperCase();
                        mEtName.setText(s);
                        mEtName.setSelection(mEtName.length());
                    }
                }

            }
        });

        mEtEmail = (EditText) findViewById(R.id.et_input_email);
        mEtBirthday = (EditText) findViewById(R.id.et_input_birthday);
        mEtPhoneNumber = (EditText) findViewById(R.id.et_input_phone_no);
        mBtnCreateAccount = (Button) findViewById(R.id.btn_create_account);
        // The create button and the birthday field both go to this activity's onClick; the field
        // opens a picker rather than taking typed input.
        mBtnCreateAccount.setOnClickListener(this);
        mEtBirthday.setOnClickListener(this);
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        mTvTermsConditions = (TextView)findViewById(R.id.tv_terms_text);
        mTvPrivacy = (TextView)findViewById(R.id.tv_privacy_text);
        mTvTermsConditions.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);

    }

    /***
     * open date picker dialog here
     * you can selected Date Year and month from picker
     * Date format is yyyy-mm-dd is
     */

    public void openDatePicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        final Context themedContext = new ContextThemeWrapper(this, R.style.PickerDialogCustom);

        // The date chosen on confirm goes to setFormatedDate, which stores it in myCalendar, and
        // updateLabel then writes it into the field and into serverDate; the themed context
        // applies PickerDialogCustom.
        DatePickerDialog datePickerDialog = new FixedHoloDatePickerDialog(themedContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                try {

                    setFormatedDate(year, month, dayOfMonth);
                    updateLabel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));


        // Setting the maximum date to now stops the user from picking a birth date in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getDatePicker().setSpinnersShown(true);
        // init starts the spinners at myCalendar instead of today's date, so reopening the picker
        // shows the last date chosen; while the user scrolls, the listener updates the custom
        // title.
        datePickerDialog.getDatePicker().init(
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker datePicker, int year,
                                              int month, int day) {
                        setFormatedDate(year,month,day);
                    }
                });
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(
                R.layout.custum_title, null);
        // tvCurrentDate must be set before the setFormatedDate call below, because that call
        // writes the title text into it.
        tvCurrentDate = (TextView) dialogLayout.findViewById(R.id.current_date);
        datePickerDialog.setCustomTitle(dialogLayout);

        // Fills the custom title with the starting date before the dialog appears.
        setFormatedDate(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * monthOfYear is zero-based, so (2001, 2, 5) builds "5-3-2001"; that string is parsed back
     * with dd-MM-yy, where a four-digit year is taken literally, and shown in the default locale
     * as "Mon, Mar 05, 2001" in English. If parsing fails, date stays null and myCalendar is not
     * changed.
     */
    private void setFormatedDate(int year, int monthOfYear, int dayOfMonth) {
        String myFormat = "dd MMM,yyyy ";
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
        Date date = null;

        try {
            date = sdf1.parse(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DATE, dayOfMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String selected_date = dateFormat.format(date);

        tvCurrentDate.setText(selected_date);
        int yearSelected = Integer.parseInt(String.valueOf(year).substring(2, 4));
    }

    /**
     * Fonts, the gender spinner and the country code picker are set up here.
     */
    @Override
    protected void setDataInViewObjects() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/aller.regular.ttf");
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/Avenir-55-Roman.ttf");

        mTvRegister.setTypeface(tf);
        mBtnCreateAccount.setTypeface(tf1);

        // Index 0 is the "Gender" prompt; gender stays empty until onItemSelected fires.
        String[] genderOptions = new String[]{"Gender", "Male", "Female"};
        final MaterialSpinner spinner = (MaterialSpinner) findViewById(R.id.spinner);
        spinner.setTextColor(getResources().getColor(R.color.black_text_light));
        // A touch first resets the shown selection to the prompt; returning false lets the spinner
        // handle the touch as usual and open its list.
        findViewById(R.id.spinner).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinner.setSelectedIndex(0);
                return false;
            }
        });

        spinner.setItems(genderOptions);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                spinner.setTextColor(getResources().getColor(R.color.black_text_dark));
                mPosition = position;
                gender = item;
            }
        });

        // If the list is dismissed after that reset, the previous choice comes back from
        // mPosition.
        spinner.setOnNothingSelectedListener(new MaterialSpinner.OnNothingSelectedListener() {
            @Override
            public void onNothingSelected(MaterialSpinner spinner) {
                spinner.setSelectedIndex(mPosition);
            }
        });
        // The default set here does not go through the change listener, so selectedCountryCode
        // stays empty until the user picks another country.
        ccp.setDefaultCountryUsingNameCode("NZ");
        ccp.showFlag(false);
        ccp.setKeyboardAutoPopOnSearch(false);
        ccp.setContentColor(getResources().getColor(R.color.black_text_light));
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                selectedCountryCode = ccp.getSelectedCountryCode();
            }
        });
    }

    /**
     * Toolbar related work will place here
     */
    @Override
    protected void setUpToolbar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_input_birthday:
                openDatePicker();
                Utility.hideKeyboard(RegistrationActivity.this);
                break;

            case R.id.btn_create_account:
                // An empty code means the country was never changed, so the stored code is set to
                // "64" before the request is built.
                if(selectedCountryCode.equals("")){
                    selectedCountryCode = "64";
                }

                if (Utility.isInternetConnection(RegistrationActivity.this)) {
                     // The field that Validation returns decides whether to submit; the request is
                     // sent only when it is non-null.
                     EditText etValid = Validation.isValidRegistration(this, mEtName, mEtEmail,mEtPhoneNumber);
                    if (etValid != null) {

                        phone_number = mEtPhoneNumber.getText().toString().trim();
                        if(phone_number.startsWith("0")){
                            // Strips leading zeros but leaves one if the whole number is zeros:
                            // "0211" becomes "211" and "000" becomes "0", because the lookahead
                            // stops the match from reaching the end.
                            phone_number = phone_number.replaceFirst("^0+(?!$)", "");
                        }
                        RegisterApiCall();
                    }

                } else {
                    Toast.makeText(this, "No internet connection. Please connect to the internet", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_terms_text:
                Intent in1 = new Intent(RegistrationActivity.this,TermsConditionsActivity.class);
                startActivity(in1);
                break;
            case R.id.tv_privacy_text:
                Intent in = new Intent(RegistrationActivity.this,PrivacyPolicyActivity.class);
                startActivity(in);
                break;

        }
    }

// private function for register api call and call backs
    /*****
            * submit register data to server here after taking all params
            * response is storing as per need
            * success activity will go to next activity of OTP
    ****/


    void RegisterApiCall() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, RegistrationActivity.this);
            // The dialog shown here is closed in both the success and the failure callbacks.
            CallProgressWheel.showLoadingDialog(RegistrationActivity.this, "Loading...");
            HashMap<String, String> params = new HashMap<>();
            params.put("name", mEtName.getText().toString().trim());
            params.put("email", mEtEmail.getText().toString().trim());
            params.put("phone_no", phone_number);
            params.put("gender", gender);
            params.put("country_code", "+"+selectedCountryCode);
            // The device and FCM tokens come from preferences, and each is an empty string if it
            // was never stored.
            params.put("device_id", PreferenceHandler.readString(RegistrationActivity.this, "PREF_KEY_DEVICE_TOKEN", ""));
            params.put("device_type", "Android");
            params.put("fcm_token", PreferenceHandler.readString(RegistrationActivity.this, "PREF_KEY_FCM_TOKEN", ""));
            // dob is empty if no birth date was ever confirmed.
            params.put("dob", serverDate);
            // Only the parameter names are logged; values hold personal data and tokens
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.register(params, new retrofit.Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        Utility.showToastMessageShort(RegistrationActivity.this, commonResponse.getDescription().toString());
                        // "200" saves the name and opens OTP with the user_id from data; "3000"
                        // shows the blocked-by-admin dialog; any other status shows the
                        // description again, and only the exact inactive-account text opens OTP,
                        // using the top-level user_id.
                        if (commonResponse.getStatus().equals("200")) {
                            PreferenceHandler.writeString(RegistrationActivity.this, "USER_NAME", mEtName.getText().toString().trim());
                            getProfileData(commonResponse);
                        } else if (commonResponse.getStatus().equals("3000")) {
                                Helper.sessionExpiredDialog(RegistrationActivity.this, commonResponse,
                                        getResources().getString(R.string.blocked_by_admin));
                         } else {
                            Utility.showToastMessageShort(RegistrationActivity.this, commonResponse.getDescription().toString());

                            if(commonResponse.getDescription().toString().equals("Your account is not active please activate by verifying otp")){
                                Intent intent = new Intent(RegistrationActivity.this, OTPActivity.class);
                                intent.putExtra("user_id", commonResponse.getUser_id());
                                intent.putExtra("email_id", mEtEmail.getText().toString().trim());
                                intent.putExtra("ACTIVITY_NAME", "REGISTERATION_ACTIVITY");
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sits outside the try, so the dialog closes even if handling the response
                    // throws.
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // The error body is read as JSON, but the toast shows a fixed text; a
                        // missing response or a body that is not JSON ends up in the catch, and
                        // the dialog is still closed below.
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        String message = new JSONObject(json).getString("description").toString();
                        Utility.showToastMessageShort(RegistrationActivity.this,"Some unknown error occured");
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

    /***
     * In case of success go to next activity
     * @param commonResponse
     */

    private void getProfileData(ResponsePojo commonResponse) {
        // Opens OTPActivity with the user_id, the email and the REGISTERATION_ACTIVITY tag, then
        // calls finish so that registration leaves the back stack.
        dataPojo = commonResponse.getData();
        Intent intent = new Intent(RegistrationActivity.this, OTPActivity.class);
        intent.putExtra("user_id", dataPojo.getUser_id());
        intent.putExtra("email_id", mEtEmail.getText().toString().trim());
        intent.putExtra("ACTIVITY_NAME", "REGISTERATION_ACTIVITY");
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back starts a new LoginActivity and finishes this screen instead of returning to
        // whatever screen opened it.
        Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
    }


}
