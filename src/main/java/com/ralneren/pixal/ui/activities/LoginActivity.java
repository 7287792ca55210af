/*
 * Log-in screen: sends the user's email to the server, which texts a verification code, and opens
 * OTPActivity to enter it; a new user goes on to RegistrationActivity from here.
 */
package com.ralneren.pixal.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * One listener serves both the log-in button and the create-account link; onClick tells them apart
 * by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    Button mBtnLogin;
    TextView mTvCreateAccount;
    EditText mEtEmail;

    /**
     * Used only to tag the success log.
     */
    String LOG_TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before setUpLayout, because findViewById returns views only from
        // the inflated layout. setUpLayout must run before setDataInViewObjects, which attaches
        // listeners to the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setUpLayout();
        setDataInViewObjects();
    }

    @Override
    protected void setUpToolbar() {

    }

    @Override
    protected void setUpLayout() {
        this.mEtEmail = (EditText) findViewById(R.id.et_input_email);
        this.mBtnLogin = (Button) findViewById(R.id.btn_login);
        this.mTvCreateAccount = (TextView) findViewById(R.id.tv_create_account);
    }

    @Override
    protected void setDataInViewObjects() {
        this.mBtnLogin.setOnClickListener(this);
        this.mTvCreateAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The email is trimmed before the check, so input of only spaces counts as empty
                // and gets the toast. There is no format check here, so any other text is sent to
                // the server.
                if (mEtEmail.getText().toString().trim().length() != 0) {
                    if (Utility.isInternetConnection(LoginActivity.this)) {
                        LoginApiCall();
                    } else {
                        Utility.noInternetToast(LoginActivity.this);
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_create_account:
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Finishing removes this screen from the back stack, so back from registration
                // does not return here.
                finish();
                break;
        }
    }

    /**
     * Shows the loading dialog, builds the sign-in parameters and posts them asynchronously. Both
     * callbacks dismiss the dialog once they have handled the result.
     */
    void LoginApiCall() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, LoginActivity.this);
            CallProgressWheel.showLoadingDialog(LoginActivity.this, "Loading...");
            // Held in a final local so the success callback passes on the same trimmed address
            // that was sent, even if the field is edited while the request is in flight.
            final String email = mEtEmail.getText().toString().trim();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("email", email);
            // Device id and FCM token come from preferences and default to "" when nothing was
            // stored.
            params.put("device_id", PreferenceHandler.readString(LoginActivity.this, "PREF_KEY_DEVICE_TOKEN", ""));
            params.put("device_type", "Android");
            params.put("fcm_token", PreferenceHandler.readString(LoginActivity.this, "PREF_KEY_FCM_TOKEN", ""));
            // Only the parameter names are logged, not their values.
            Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.signin(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        // Status is compared as a string. On "200" the OTP screen gets the
                        // returned user id, the sent email and a tag naming this screen, and
                        // finish() keeps back from returning to log-in.
                        if (commonResponse.getStatus().equals("200")) {
                            Toast.makeText(LoginActivity.this, commonResponse.getDescription().toString(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
                            intent.putExtra("user_id", commonResponse.getData().getUser_id());
                            intent.putExtra("email_id", email);
                            intent.putExtra("ACTIVITY_NAME", "LOGIN_ACTIVITY");
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                            finish();
                        } else if (commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(LoginActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        } else if (commonResponse.getStatus().equals("400")) {
                            Utility.showToastMessageShort(LoginActivity.this, commonResponse.getDescription().toString());
                            if (commonResponse.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(LoginActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else {
                            Utility.showToastMessageShort(LoginActivity.this, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // The raw body is read only for the log. With no response, or a body that
                        // is not a TypedByteArray, the exception skips the toast and lands in the
                        // catch, but the dialog is still dismissed.
                        String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                        Log.v("failure", json);
                        Utility.showToastMessageShort(LoginActivity.this, "Some unknown error occured");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallProgressWheel.dismissLoadingDialog();
                }
            });
        } catch (Exception e) {
            // Covers failures while building the service or the parameters. In that case no
            // callback runs to dismiss a dialog that was already shown.
            e.printStackTrace();
        }
    }
}
