/*
 * Verifies a one-time code entered by the user and lets them ask for a new one. onCreate reads the
 * user id, email and originating screen from the launching intent, builds the exit dialog, binds
 * the views and attaches click handlers, in that order. Verifying posts the user id and code; on
 * success it stores the returned session values in preferences and moves to the walkthrough
 * screen. Resending posts the stored email. Both calls share the loading wheel, which each
 * callback dismisses on every path. The back key only opens the exit dialog, which returns to
 * login or registration.
 */
package com.ralneren.pixal.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class OTPActivity extends BaseActivity implements View.OnClickListener {
    Button mBtnVerify;
    TextView mTvResendCode, mTvResendOTP;
    EditText mEtOtpCode;

    /**
     * Default to empty strings so the request maps and the exit dialog's equals check have values
     * when the intent carries no user_id extra.
     */
    String user_id = "",email="", activity_name = "";

    String LOG_TAG = "OTPActivity";

    /**
     * Built once in setUpDialogExit and reused by onBackPressed, so the dialog is not recreated on
     * each back press.
     */
    AlertDialog.Builder builder_exit;
    AlertDialog dialog;
    AlertDialog dialog_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        // The three extras are read only when user_id is present. If user_id is present but
        // another key is missing, getString can put null into that field.
        if (getIntent().hasExtra("user_id")) {
            user_id = getIntent().getExtras().getString("user_id");
            email = getIntent().getExtras().getString("email_id");
            activity_name = getIntent().getExtras().getString("ACTIVITY_NAME");
        }

        // Order matters: setDataInViewObjects uses the views that setUpLayout looks up, so
        // swapping these two calls would leave the buttons null.
        setUpDialogExit();
        setUpLayout();
        setDataInViewObjects();
    }

    /**
     * Overridden with no body, so this screen sets up no toolbar.
     */
    @Override
    protected void setUpToolbar() {

    }

    @Override
    protected void setUpLayout() {
        this.mBtnVerify = (Button) findViewById(R.id.btn_verify);
        this.mTvResendCode = (TextView) findViewById(R.id.tv_resend_code);
        this.mEtOtpCode = (EditText) findViewById(R.id.et_otp_text);
        this.mTvResendOTP = (TextView) findViewById(R.id.tv_resend_code);

        // The AllCaps filter rewrites typed or pasted text to upper case, so "ab12" is stored as
        // "AB12". The code is sent in that form.
        mEtOtpCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        mEtOtpCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // Pressing Done on the keyboard runs the same validation and request path as tapping
        // Verify. Returning false lets the keyboard still do its default Done handling.
        mEtOtpCode.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mBtnVerify.performClick();
                }
                return false;
            }
        });
    }

    @Override
    protected void setDataInViewObjects() {
        // Only tf1 is applied, to the Verify button and the resend text. Both are also registered
        // here as click targets for onClick.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/aller.regular.ttf");
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/Avenir-55-Roman.ttf");
        this.mBtnVerify.setTypeface(tf1);
        this.mTvResendCode.setTypeface(tf1);

        this.mBtnVerify.setOnClickListener(this);
        this.mTvResendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify:
                // An empty field stops the request with a toast. A field of only spaces passes
                // this check but is sent as an empty code after trim.
                if (mEtOtpCode.length() != 0) {
                    if (Utility.isInternetConnection(OTPActivity.this)) {
                        VerifyOTPApiCall();
                    } else {
                        Utility.noInternetToast(OTPActivity.this);
                    }
                } else {
                    Toast.makeText(OTPActivity.this, "Please Enter OTP Code", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_resend_code:
                if (Utility.isInternetConnection(OTPActivity.this)) {
                    ResendOTPApiCall();
                }else {
                    Utility.noInternetToast(OTPActivity.this);
                }
                break;
        }
    }

    /**
     * The wheel is shown before the async call and closed only inside the callbacks. The outer
     * catch covers failures while building the request, which would leave the wheel showing.
     */
    void VerifyOTPApiCall() {
        try {
                ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, OTPActivity.this);
                CallProgressWheel.showLoadingDialog(OTPActivity.this, "Loading...");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("otp", mEtOtpCode.getText().toString().trim());
                // Only the key names are logged, not the user id or the code.
                Log.d("Parameters----", "" + params.keySet().toString());
                mWebApi.verifyOtp(params, new Callback<ResponsePojo>() {
                    @Override
                    public void success(ResponsePojo commonResponse, Response response) {
                        Log.d(LOG_TAG, "Success " + commonResponse.toString());
                        try {
                            // Statuses are compared as strings. "200" saves the session and
                            // navigates, "3000" opens the session dialog with the blocked_by_admin
                            // text, "400" toasts the description and also opens the session dialog
                            // when the error code is "521", and any other status just toasts.
                            if (commonResponse.getStatus().equals("200")) {
                                // These preference keys hold the id, token, name and image that
                                // later screens read. The common rename mode flag is reset to
                                // "false" on each successful verification.
                                PreferenceHandler.writeString(OTPActivity.this, "PREF_KEY_USER_ID", commonResponse.getData().getUser_id());
                                PreferenceHandler.writeString(OTPActivity.this, "PREF_KEY_AUTH_TOKEN", commonResponse.getData().getAuth_token());
                                PreferenceHandler.writeString(OTPActivity.this, "USER_NAME", commonResponse.getData().getUser_name());
                                PreferenceHandler.writeString(OTPActivity.this, "PREF_USER_IMAGE", commonResponse.getData().getUser_image());
                                PreferenceHandler.writeString(OTPActivity.this, "PREF_RENAME_COMMON_MODE", "false");
                                File pixelDirectory = new File(Environment.getExternalStorageDirectory(), "PIXAL");
                                Toast.makeText(OTPActivity.this, commonResponse.getDescription().toString(), Toast.LENGTH_SHORT).show();
                                getResponseData(commonResponse);
                            } else if(commonResponse.getStatus().equals("3000")){
                                Helper.sessionExpiredDialog(OTPActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                            } else if(commonResponse.getStatus().equals("400")){
                                Utility.showToastMessageShort(OTPActivity.this, commonResponse.getDescription().toString());
                                if(commonResponse.getError().getError_code().equals("521")){
                                    Helper.sessionExpiredDialog(OTPActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                                }
                            }else{
                                Utility.showToastMessageShort(OTPActivity.this, commonResponse.getDescription().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CallProgressWheel.dismissLoadingDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            // Reads the raw error body as bytes and parses its description for the
                            // log. The user always sees the same generic toast. If there is no
                            // HTTP response, the exception lands in the catch and only the wheel
                            // is dismissed.
                            String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                            Log.v("failure", json.toString());
                            String msg = new JSONObject(json).getString("description").toString();
                            Log.v("msg", msg);
                            Utility.showToastMessageShort(OTPActivity.this, "Some unknown error occured");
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
     * Sends only the email taken from the intent. It uses the same wheel and callback pattern as
     * VerifyOTPApiCall, so the loading dialog is closed on every callback path.
     */
    void ResendOTPApiCall() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, OTPActivity.this);
            CallProgressWheel.showLoadingDialog(OTPActivity.this, "Loading...");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("email", email);

            Log.d("Parameters----", "" + params.toString());
            mWebApi.resendOtp(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        if (commonResponse.getStatus().equals("200")) {
                            Toast.makeText(OTPActivity.this, commonResponse.getDescription().toString(), Toast.LENGTH_SHORT).show();
                        }else if(commonResponse.getStatus().equals("400")){
                            if(commonResponse.getError().getError_code().equals("521")){
                                Helper.sessionExpiredDialog(OTPActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else{
                            Utility.showToastMessageShort(OTPActivity.this, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        Log.v("failure", json.toString());
                        String msg = new JSONObject(json).getString("description").toString();
                        Log.v("msg", msg);
                        Utility.showToastMessageShort(OTPActivity.this, "Some unknown error occured");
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
     * Opens the walkthrough screen with activity_from set to "otp_activity", so that screen can
     * tell where it was opened from. finish() removes this screen, so back from the walkthrough
     * does not come back here.
     */
    private void getResponseData(ResponsePojo commonResponse) {
        Intent intent = new Intent(OTPActivity.this, WalkThroughVideoPlayActivity.class);
        intent.putExtra("activity_from", "otp_activity");
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
    }

    /**
     * setCancelable(false) means touching outside or pressing back does not close the dialog. Only
     * NO, which just closes it, or YES, which navigates, can.
     */
    void setUpDialogExit(){
        try{
            builder_exit = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder_exit.setTitle(Html.fromHtml("<font color='#000000'>Exit</font>"));
            builder_exit.setMessage(Html.fromHtml("<font color='#000000'>Are you sure you want to exit?</font>"))
                    .setCancelable(false)
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Only the exact value "LOGIN_ACTIVITY" leads back to login. An empty
                            // or any other value, including the default when no extras were
                            // passed, goes to registration.
                            if(activity_name.equals("LOGIN_ACTIVITY")) {
                                Intent intent = new Intent(OTPActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
                            }else {
                                Intent intent = new Intent(OTPActivity.this, RegistrationActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
                            }
                        }
                    });
            dialog_exit = builder_exit.create();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this screen directly. The
        // isShowing check stops a second back press from showing the same dialog again.
        if(!dialog_exit.isShowing())
            dialog_exit.show();
    }
}
