/*
 * Drives the sign-in screens under Robolectric against the in-memory store of the server object.
 * Each test opens an activity, fills its fields with type and presses a view with click. It then
 * checks the intent the screen starts, the toast it shows, the dialog it raises, or what the store
 * and the preference file hold afterwards. Replies arrive asynchronously, so click and next poll
 * through waitFor instead of reading the result right after performClick. Shadow changes made
 * inside a test, such as the connectivity override or the AsyncTask executor, stay in force for
 * that test's later steps.
 */
package com.ralneren.pixal.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import backend.StandInServer;
import backend.Store;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.R;
import com.ralneren.pixal.utils.PreferenceHandler;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Splash, log-in, sign-up, OTP, walkthrough, terms and the log-out dialog, through the screens. */
public class AccountTest extends AppTest {

    /**
     * Replaces the whole text of the EditText with that id; a view of another type fails with
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view, then waits until the screen starts another or the toast shows. */
    private static Intent click(Activity a, int id, String toast) throws InterruptedException {
        // performClick runs the listener at once on this thread, but any reply it asks the server
        // for lands later, hence the wait below.
        a.findViewById(id).performClick();
        // One-element array because the lambda may only capture effectively final locals, yet must
        // hand the started intent back.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in next[0] on the
        // pass that finds it; with a null toast the wait ends only when a screen starts.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                || toast != null && toast.equals(ShadowToast.getTextOfLatestToast()));
        // Null when the wait ended on the toast, which callers check with assertNull.
        return next[0];
    }

    private static Intent next(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The same polling as click, for screens that start another on their own or after a dialog
        // button.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        // An implicit intent has no component, so this throws NullPointerException instead of
        // failing the assertion.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private Intent logIn(String email, String toast) throws InterruptedException {
        // A fresh login screen on each call, so text typed earlier does not carry over.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_input_email, email);
        return click(login, R.id.btn_login, toast);
    }

    @Test
    public void splashOpensLoginForANewUserAndMainWithTheTokenSentForASignedInOne() throws Exception {
        // The empty executor stays for the whole test, so the second splash below runs no
        // AsyncTask either.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });  // no country look-up at the outside address
        // No user is signed in yet, so the splash goes to login.
        assertOpens(LoginActivity.class, next(open(SplashActivity.class, null)));

        // With a signed-in user the splash goes to main; the push token saved in preferences must
        // then reach the store record, which happens asynchronously and is therefore polled.
        Store.User user = signIn("Ann", "ann@example.com", "211234567");
        assertOpens(MainActivity.class, next(open(SplashActivity.class, null)));
        String token = PreferenceHandler.readString(app, "PREF_KEY_FCM_TOKEN", "");
        assertFalse(token.isEmpty());
        waitFor(() -> token.equals(user.fcm_token));
    }

    @Test
    public void logInSendsTheEmailAndTheTextedCodeOpensTheWalkthrough() throws Exception {
        // The user exists only in the store and nothing is signed in on the device, so login has
        // to find the account by email.
        Store.User user = server.store.addUser("Ann", "ann@example.com", "211234567");
        Intent otp = logIn("ann@example.com", null);
        assertOpens(OTPActivity.class, otp);
        assertEquals(user.user_id, otp.getStringExtra("user_id"));
        assertEquals("ann@example.com", otp.getStringExtra("email_id"));
        assertEquals("LOGIN_ACTIVITY", otp.getStringExtra("ACTIVITY_NAME"));

        OTPActivity screen = open(OTPActivity.class, otp);
        // TYPE_MASK_CLASS drops the variation and flag bits, so only the input class is compared:
        // the code field takes plain text, not numbers only.
        assertEquals(InputType.TYPE_CLASS_TEXT, screen.mEtOtpCode.getInputType() & InputType.TYPE_MASK_CLASS);
        // user.otp is the code the store issued for this user, so verification succeeds.
        type(screen, R.id.et_otp_text, user.otp);
        Intent walk = click(screen, R.id.btn_verify, null);
        assertOpens(WalkThroughVideoPlayActivity.class, walk);
        assertEquals("otp_activity", walk.getStringExtra("activity_from"));
        assertEquals(user.user_id, PreferenceHandler.readString(app, "PREF_KEY_USER_ID", ""));
        assertEquals(user.auth_token, PreferenceHandler.readString(app, "PREF_KEY_AUTH_TOKEN", ""));
        assertEquals("Ann", PreferenceHandler.readString(app, "USER_NAME", ""));
    }

    @Test
    public void logInChecksTheFieldTheNetworkAndTheServersAnswer() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // With an empty field only the toast appears, and click returns null because no screen
        // starts.
        assertNull(click(login, R.id.btn_login, "Please Enter Email"));
        assertNull(logIn("nobody@example.com", "No account found with this email"));

        // A null active network makes the app see itself offline; this lasts to the end of the
        // test, and the create-account link still starts registration.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.et_input_email, "ann@example.com");
        assertNull(click(login, R.id.btn_login, "No internet connection. Please connect to the internet"));
        assertOpens(RegistrationActivity.class, click(login, R.id.tv_create_account, null));
    }

    @Test
    public void signUpSendsTheFormAndTheOtpScreenResendsAndRefusesWrongCodes() throws Exception {
        RegistrationActivity reg = open(RegistrationActivity.class, null);
        type(reg, R.id.et_input_name, "Ann");
        type(reg, R.id.et_input_email, "ann@example.com");
        // Typed with a leading 0; the store later holds the number without it, as the phone_no
        // check below shows.
        type(reg, R.id.et_input_phone_no, "0211234567");
        reg.findViewById(R.id.et_input_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.getDatePicker().getSpinnersShown());
        // Months are zero-based in updateDate, so month 2 is March, which appears as 03 both in
        // the day-month-year text shown and in the year-month-day value the store receives.
        picker.getDatePicker().updateDate(2001, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, so the field text is set before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-03-2001", ((EditText) reg.findViewById(R.id.et_input_birthday)).getText().toString());
        assertEquals(reg.getResources().getColor(R.color.black_text_light),
                ((TextView) reg.findViewById(R.id.ccp)).getCurrentTextColor());
        assertEquals("+64", ((TextView) reg.findViewById(R.id.ccp)).getText().toString());

        Intent otp = click(reg, R.id.btn_create_account, null);
        Store.User user = server.store.userByEmail("ann@example.com");
        assertEquals(user.user_id, otp.getStringExtra("user_id"));
        assertEquals("REGISTERATION_ACTIVITY", otp.getStringExtra("ACTIVITY_NAME"));
        assertEquals("211234567", user.phone_no);
        assertEquals("+64", user.country_code);
        assertEquals("2001-03-05", user.dob);
        // The new account stays inactive until a code is verified.
        assertFalse(user.active);

        OTPActivity screen = open(OTPActivity.class, otp);
        assertNull(click(screen, R.id.btn_verify, "Please Enter OTP Code"));
        assertNull(click(screen, R.id.tv_resend_code, "A new verification code has been sent to your phone"));
        type(screen, R.id.et_otp_text, "12345");
        // A wrong code is refused, and the account is still inactive afterwards.
        assertNull(click(screen, R.id.btn_verify, "Invalid verification code"));
        assertFalse(user.active);
        // Back on the OTP screen asks for confirmation in an AlertDialog; confirming it returns to
        // registration.
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens(RegistrationActivity.class, next(screen));
    }

    @Test
    public void signUpRefusesABadFieldAndSendsAnInactiveUserToTheOtp() throws Exception {
        // This email is already in the store, so signing up again must lead to the OTP screen for
        // that same user id.
        Store.User user = server.store.addUser("Ann", "ann@example.com", "211234567");
        RegistrationActivity reg = open(RegistrationActivity.class, null);
        type(reg, R.id.et_input_name, "Ann");
        // An address with no top-level domain fails validation; the error is set during the click
        // itself, so it is read without waiting.
        type(reg, R.id.et_input_email, "ann@example");
        type(reg, R.id.et_input_phone_no, "211234567");
        reg.findViewById(R.id.btn_create_account).performClick();
        assertEquals("Please enter a valid email", ((EditText) reg.findViewById(R.id.et_input_email)).getError());

        type(reg, R.id.et_input_email, "ann@example.com");
        Intent otp = click(reg, R.id.btn_create_account, null);
        assertEquals(user.user_id, otp.getStringExtra("user_id"));
        assertFalse(user.otp.isEmpty());
    }

    @Test
    public void blockedOrExpiredAnswerLogsOutToLogin() throws Exception {
        Store.User user = signIn("Ann", "ann@example.com", "211234567");
        // Blocking the store record makes the next login come back with the blocked reply.
        user.blocked = true;
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_input_email, "ann@example.com");
        login.findViewById(R.id.btn_login).performClick();
        assertLoggedOut(login, R.string.blocked_by_admin);

        // Replaces the verify route's answer with an error that the app shows as an expired
        // session.
        server.on("/api/users/verifyOtp", call -> StandInServer.error("400", "521", "Your session has expired"));
        OTPActivity otp = open(OTPActivity.class, new Intent(app, OTPActivity.class).putExtra("user_id", user.user_id));
        type(otp, R.id.et_otp_text, "1234");
        otp.findViewById(R.id.btn_verify).performClick();
        assertLoggedOut(otp, R.string.session_expired);
    }

    private void assertLoggedOut(Activity a, int title) throws InterruptedException {
        MaterialDialog dialog = dialog(MaterialDialog.class);
        assertEquals(app.getString(title), dialog.getTitleView().getText().toString());
        // A user id is written just before confirming, so the empty read at the end shows that the
        // button cleared it, not that it was empty already.
        PreferenceHandler.writeString(app, "PREF_KEY_USER_ID", "1");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // No wait is needed: the button starts login during performClick.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertOpens(LoginActivity.class, login);
        // Exactly NEW_TASK and CLEAR_TASK, so the back stack is cleared; any extra flag fails the
        // equality.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", PreferenceHandler.readString(app, "PREF_KEY_USER_ID", ""));
    }

    @Test
    public void walkthroughPlaysTheClipThenOpensMainUnlessOpenedFromSettings() {
        Intent intent = new Intent(app, WalkThroughVideoPlayActivity.class).putExtra("activity_from", "otp_activity");
        WalkThroughVideoPlayActivity walk = open(WalkThroughVideoPlayActivity.class, intent);
        ShadowVideoView video = shadowOf((VideoView) walk.findViewById(R.id.videoView));
        assertEquals("android.resource://com.ralneren.pixal/" + R.raw.walkthrough, video.getVideoURIString());
        // The listener gets a null MediaPlayer, so this passes only while the screen ignores that
        // argument.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(walk.isFinishing());
        assertOpens(MainActivity.class, shadowOf(walk).getNextStartedActivity());
        // A fresh instance, because the first is already finishing.
        walk = open(WalkThroughVideoPlayActivity.class, intent);
        walk.findViewById(R.id.ll_skip_video).performClick();
        assertTrue(walk.isFinishing());
        assertOpens(MainActivity.class, shadowOf(walk).getNextStartedActivity());

        // The same intent object is reused, with its source changed to settings.
        intent.putExtra("activity_from", "settings");
        WalkThroughVideoPlayActivity settings = open(WalkThroughVideoPlayActivity.class, intent);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_skip_video).getVisibility());
        shadowOf((VideoView) settings.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertTrue(settings.isFinishing());
        // Opened from settings, completion only finishes the screen and starts nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void signUpLinksOpenTheTermsAndPrivacyPages() {
        RegistrationActivity reg = open(RegistrationActivity.class, null);
        reg.findViewById(R.id.tv_terms_text).performClick();
        // Built from the intent the link started, so the terms screen loads what the link asked
        // for.
        TermsConditionsActivity terms = open(TermsConditionsActivity.class, shadowOf(reg).getNextStartedActivity());
        assertEquals("https://www.termshost.example/pages/terms-and-conditions",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        reg.findViewById(R.id.tv_privacy_text).performClick();
        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, shadowOf(reg).getNextStartedActivity());
        assertEquals("https://www.company.example/pages/privacy",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        // Back on the privacy page finishes it.
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }
}
