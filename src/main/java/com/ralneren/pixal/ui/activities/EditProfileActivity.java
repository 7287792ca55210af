/*
 * Lets the signed-in user view and edit their profile: name, phone number with country code,
 * gender, birth date and profile picture. On creation it fetches the stored profile with the saved
 * user id and auth token and fills the fields. A new picture comes from the camera or gallery and
 * goes through an external crop app that writes into outPutFile. The cropped result is then shown,
 * and isAnythingChanged is set. The Done button validates the form, then compresses and uploads a
 * new picture first when one exists; the upload's success handler chains into editProfileApiCall.
 * editProfileApiCall reads the shared fields gender, selectedCountryCode, mSbday and mImageUrl,
 * and closes the screen on success.
 */
package com.ralneren.pixal.ui.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hbb20.CountryCodePicker;
import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.ApiInterface;
import com.ralneren.pixal.controller.Config;
import com.ralneren.pixal.controller.RetrofitClient;
import com.ralneren.pixal.model.DataPojo;
import com.ralneren.pixal.model.ResponsePojo;
import com.ralneren.pixal.ui.dialog.FixedHoloDatePickerDialog;
import com.ralneren.pixal.ui.views.CallProgressWheel;
import com.ralneren.pixal.ui.views.MaterialSpinner;
import com.ralneren.pixal.utils.Helper;
import com.ralneren.pixal.utils.Log;
import com.ralneren.pixal.utils.Permissions;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.ralneren.pixal.utils.Utility;
import com.ralneren.pixal.utils.Validation;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener, ImageChooserListener {
    private static final int CAMERA_CODE = 2344;
    private static final int GALLERY_CODE = 2444;
    private static final int CROPING_CODE = 2345;
    private EditText mEtName, mEtEmail, mEtBirthday;
    private TextView tvCurrentDate, mTvPhoneNo;
    private LinearLayout mLlProfilePic;
    private ImageView mIvProfilePic;
    private Toolbar mToolbar;
    /**
     * Holds the currently chosen birth date; setFormatedDate updates it, updateLabel formats it,
     * and openDatePicker uses it as the picker's starting date (today until something is chosen or
     * loaded).
     */
    private Calendar myCalendar;
    /**
     * Source image handed to the crop app: the camera temp file's URI set before launching the
     * camera, or the URI returned by the gallery.
     */
    private Uri mImageCaptureUri;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private MaterialSpinner spinner;
    @SuppressLint("NewApi")
    private String selectedCountryCode;
    /**
     * Last index chosen in the gender spinner, restored by the nothing-selected listener.
     */
    int mPosition = 0;
    /**
     * Sent as the "gender" parameter; filled from the server profile or the spinner.
     */
    private String gender = "";
    private String displayDate = "";
    private String LOG_TAG = "EditProfileActivity";
    /**
     * Image value sent with the profile update; loaded from the server profile and replaced by the
     * URL the image upload returns.
     */
    private String mImageUrl = "";
    private ImageChooserManager imageChooserManager;
    private String filePath;
    private int chooserType;
    /**
     * Set true when a birth date is confirmed in the picker and back to false when a profile
     * update succeeds.
     */
    boolean isHitApi = false;
    /**
     * Becomes true only after a cropped picture is displayed; Done uses it to decide whether to
     * upload first, and back press uses it to ask before leaving.
     */
    boolean isAnythingChanged = false;
    CountryCodePicker ccp;
    private EditText mEtPhoneNumber;
    /**
     * Birth date in the server's yyyy-MM-dd form, written by updateLabel or getProfileData and
     * sent as "dob".
     */
    private String mSbday;
    /**
     * Destination of the crop app's output and the file later compressed for upload; the path is
     * fixed once per activity instance.
     */
    private File outPutFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        try {
            // The name comes from the current time in milliseconds, so each instance gets its own
            // path in the external storage root; nothing is written here.
            outPutFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()   + ".jpg");
            myCalendar = Calendar.getInstance();
            setUpToolbar();
            // The exit dialog is built before anything else so onBackPressed can always use the
            // dialog field.
            setUpDialogExit();
            setUpLayout();
            // Relies on the views looked up in setUpLayout, so the two calls must stay in this
            // order.
            setDataInViewObjects();
            // Without a connection only a toast appears and the form stays empty.
            if (Utility.isInternetConnection(EditProfileActivity.this)) {
                getUserProfile();
            } else {
                Utility.noInternetToast(EditProfileActivity.this);
            }
        } catch (Exception e) {
            // Any setup failure is only printed; the activity stays open with whatever was set up
            // before it.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setUpLayout() {
        mTvPhoneNo = (TextView) findViewById(R.id.tv_phone_no);
        mLlProfilePic = (LinearLayout) findViewById(R.id.ll_proflie_pic);
        mIvProfilePic = (ImageView) findViewById(R.id.iv_profile_image);
        mEtName = (EditText) findViewById(R.id.et_input_name);
        // Puts the cursor in the name field when the screen opens.
        mEtName.requestFocus();
        mEtEmail = (EditText) findViewById(R.id.et_input_email);
        mEtBirthday = (EditText) findViewById(R.id.et_input_birthday);
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        ccp.showFlag(false);
        ccp.setContentColor(getResources().getColor(R.color.black_text_light));
        ccp.setKeyboardAutoPopOnSearch(false);
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCountrySelected() {
                // selectedCountryCode holds whatever the picker last reported through this
                // listener and is null until then; both validation and the update request use it
                // as is.
                selectedCountryCode = ccp.getSelectedCountryCode();
            }
        });
        mEtPhoneNumber = (EditText) findViewById(R.id.et_input_phone_no);
        // A tap on the birthday field reaches onClick below, which opens the date picker.
        mEtBirthday.setOnClickListener(this);
    }

    @Override
    protected void setDataInViewObjects() {
        mEtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The phone label turns dark while the number field has focus and light again
                    // when it loses it.
                    mTvPhoneNo.setTextColor(getResources().getColor(R.color.black_text_dark));
                } else {
                    mTvPhoneNo.setTextColor(getResources().getColor(R.color.black_text_light));
                }

            }
        });
        mLlProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image options appear only when both permission checks return true; otherwise
                // the tap does nothing here.
                if (Permissions.checkPermissionCamera(EditProfileActivity.this) && Permissions.checkPermissionStorage(EditProfileActivity.this)) {
                    selectImageOption();
                }
            }
        });
       // Index 0 is a hint entry, and indexes 1 and 2 are the values that getProfileData maps
       // "Male" and "Female" to.
       String[] genderOptions={"Gender","Male","Female"};
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        spinner.setTextColor(getResources().getColor(R.color.black_text_light));
        findViewById(R.id.spinner).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch resets the selection to the hint before the list opens; returning
                // false lets the spinner still handle the touch itself.
                spinner.setSelectedIndex(0);
                return false;
            }
        });
        spinner.setItems(genderOptions);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

                // A real choice switches to the dark text color and records both the index and the
                // label that is sent as gender.
                spinner.setTextColor(getResources().getColor(R.color.black_text_dark));
                mPosition = position;
                gender = item;


            }
        });
        spinner.setOnNothingSelectedListener(new MaterialSpinner.OnNothingSelectedListener() {
            @Override
            public void onNothingSelected(MaterialSpinner spinner) {

                // When the list closes without a choice the previous index is shown again, and
                // gender keeps its value.
                spinner.setSelectedIndex(mPosition);
            }
        });
    }


    @Override
    protected void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_);
        setSupportActionBar(mToolbar);
        // Shows the up arrow; taps on it reach the navigation listener below and also
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the unsaved-picture check applies to the toolbar
                // arrow too.
                EditProfileActivity.this.onBackPressed();
            }
        });

        TextView tvTitle = (TextView) mToolbar.findViewById(R.id.tv_title);
        tvTitle.setText("Settings");
        setSupportActionBar(mToolbar);
        // Hides the default action bar title so the custom tv_title text is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LinearLayout mDone = (LinearLayout) mToolbar.findViewById(R.id.ll_done);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save continues only when the validator returns a non-null result; a null
                // result leaves the screen unchanged.
                if (Validation.isValidEditProfile(EditProfileActivity.this, mEtName, mEtEmail, selectedCountryCode, mEtPhoneNumber, mEtBirthday) != null) {
                    // With a new cropped picture the save runs in two steps: upload first, and
                    // uploadImage calls editProfileApiCall once the server confirms the upload.
                    if (isAnythingChanged) {
                        // Compresses the crop output that onActivityResult displayed, so the
                        // uploaded picture is the one the user saw.
                        File compressedImageFile= Compressor.getDefault(EditProfileActivity.this).compressToFile(outPutFile);
                        uploadImage(compressedImageFile);
                    } else {
                        editProfileApiCall();
                    }
                }
            }
        });
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    //On Click
    @Override
    public void onClick(View v) {
        // Only the birthday field is registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.et_input_birthday:
                openDatePicker();
                // Closes the soft keyboard the field's focus may have opened, after the picker is
                // shown.
                Utility.hideKeyboard(EditProfileActivity.this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With an unsaved picture a back press shows the confirm dialog; after NO the picture is
        // still unsaved, so Done uploads it and the next back press asks again.
        if (isAnythingChanged) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            super.onBackPressed();
            // Uses the same transition as the exit dialog's YES button.
            overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
        }
    }

    private void selectImageOption() {
        // The click handler below matches the chosen option by its text, so renaming a label means
        // changing the matching equals check too.
        final CharSequence[] items = {"Capture Photo", "Choose from Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
        builder.setTitle("");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Capture Photo")) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera writes the full-size photo to this fixed temp file through
                    // EXTRA_OUTPUT.
                    File f = new File(android.os.Environment
                            .getExternalStorageDirectory(), "temp1.jpg");
                    // The URI is kept in mImageCaptureUri because the camera branch of
                    // onActivityResult crops from it and does not read the returned intent.
                    mImageCaptureUri = Utility.getURI(EditProfileActivity.this, f);
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    startActivityForResult(intent, CAMERA_CODE);
                } else if (items[item].equals("Choose from Gallery")) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The gallery result carries the picked image's URI in its data, which
                    // onActivityResult reads.
                    startActivityForResult(i, GALLERY_CODE);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(LOG_TAG, "OnActivityResult");
        if (resultCode == RESULT_OK) {
            // image chooser pick / capture request codes
            if (requestCode == 291 || requestCode == 294) {
                // The chooser manager is created on first use here so submit always has an
                // instance.
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                imageChooserManager.submit(requestCode, data);
            }

        }
        // Gallery result: the picked URI becomes the crop source; a null intent skips cropping.
        if (requestCode == GALLERY_CODE && resultCode == RESULT_OK && null != data) {
            mImageCaptureUri = data.getData();
            System.out.println("Gallery Image URI : " + mImageCaptureUri);
            cropingIMG();
        } else if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
            System.out.println("Camera Image URI : " + mImageCaptureUri);
            cropingIMG();
        } else if (requestCode == CROPING_CODE && resultCode == RESULT_OK) {
            try {
                if (outPutFile.exists()) {

                    Bitmap photo = decodeFile(outPutFile);
                    RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory.create(getResources(), photo);
                    mDrawable.setCircular(true);
                    // The bitmap is read and shown after a 750 ms delay, and isAnythingChanged
                    // only turns true when this runnable runs, so Done pressed before then saves
                    // without uploading.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap= BitmapFactory.decodeFile(outPutFile.getAbsolutePath());
                            mIvProfilePic.setImageBitmap(bitmap);
                            mImageUrl = "mImageUrl";
                            isAnythingChanged = true;

                        }
                    }, 750);


                } else {
                    // Shown when the crop app returned success but outPutFile does not exist.
                    Toast.makeText(getApplicationContext(), "Error while save image", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cropingIMG() {
        try {

            // Asks the system for activities that handle the camera crop action, querying by image
            // type and the read/write grant flags.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("image/*");

            List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                    intent, 0);

            int size = list.size();

            // With no crop app installed only a toast appears; nothing is launched, so the
            // displayed picture and isAnythingChanged stay as they were.
            if (size == 0) {

                Toast.makeText(this, "Can't find image croping app",
                        Toast.LENGTH_SHORT).show();

            } else {
                intent.setData(mImageCaptureUri);

                // Requests a 512 by 512 square crop with a 1:1 aspect ratio and no scaling.
                intent.putExtra("outputX", 512);
                intent.putExtra("outputY", 512);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", false);


                // Points the crop app's output at outPutFile, the same file the crop-result branch
                // of onActivityResult checks for.
                Uri uri = Utility.getURI(this,outPutFile);

                intent.putExtra("output", uri);


                // Every activity that matches the full intent is granted read and write access to
                // the output URI so whichever app runs can write the result.
                List<ResolveInfo> resolvedIntentActivities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                    String packageName = resolvedIntentInfo.activityInfo.packageName;

                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                }

                if (size > 0) {
                    Intent i = new Intent(intent);

                    // The crop intent is made explicit by targeting the first app found in the
                    // earlier query, so no app chooser appears.
                    ResolveInfo res = list.get(0);
                    i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                    startActivityForResult(i, CROPING_CODE);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onImageChosen(final ChosenImage image) {
        // The views are updated inside a runnable posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The original path is kept so reinitializeImageChooser can pass it to
                // reinitialize.
                filePath = image.getFilePathOriginal();
                Log.i(LOG_TAG, "Chosen Image: O - " + image.getFilePathOriginal());
                Log.i(LOG_TAG, "Chosen Image: T - " + image.getFileThumbnail());
                Log.i(LOG_TAG, "Chosen Image: Ts - " + image.getFileThumbnailSmall());
                if (image != null) {
                    Log.i(LOG_TAG, "Chosen Image: Is not null");
                    loadImage(mIvProfilePic, image.getFileThumbnail());

                } else {
                    Log.i(LOG_TAG, "Chosen Image: Is null");
                }
            }
        });
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onImagesChosen(ChosenImages chosenImages) {

    }

    private void reinitializeImageChooser() {
        // Builds a new manager from chooserType with the multiple-selection extra, registers this
        // activity as listener and restores the saved filePath.
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean(Intent.EXTRA_ALLOW_MULTIPLE, true);
        imageChooserManager.setExtras(bundle);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }


    /**
     * Reads only the image bounds first, then decodes with a power-of-two inSampleSize. For a 2000
     * by 1500 file the loop halves once to 1000 by 750 and stops because 500 is under 512, giving
     * scale 2. A 512 by 512 crop decodes at scale 1. A missing file yields null.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            // halve the sample size while both sides stay at least 512
            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            int scale = 1;
            while (width_tmp / 2 >= 512 && height_tmp / 2 >= 512) {
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
        }
        return b;
    }

    private void loadImage(ImageView iv, String mediaPath) {

    }

    public void openDatePicker() {
        // Today's date is passed to the dialog, but init below replaces it with myCalendar, so the
        // picker opens on the last chosen or loaded birth date.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        Context ctw = new ContextThemeWrapper(this, R.style.PickerDialogCustom);
        FixedHoloDatePickerDialog mDatePickerDialog = new FixedHoloDatePickerDialog(ctw, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // Only confirming the dialog writes the birth date field and mSbday; scrolling
                    // the spinners just updates the title.
                    setFormatedDate(year, monthOfYear, dayOfMonth);
                    updateLabel();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        // Caps the picker at the present moment, so no future birth date can be chosen.
        mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // hide calender view
        mDatePickerDialog.getDatePicker().setCalendarViewShown(false);
        // show spinners
        mDatePickerDialog.getDatePicker().setSpinnersShown(true);

        mDatePickerDialog.getDatePicker().init(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear,
                                              int dayOfMonth) {
                        // Keeps the custom title and myCalendar in step with the spinners while
                        // the user scrolls.
                        setFormatedDate(year, monthOfYear, dayOfMonth);
                    }


                });

        View custumTitle = getLayoutInflater().inflate(R.layout.custum_title, null);
        // tvCurrentDate exists only after the picker has been opened once; setFormatedDate checks
        // it for null because getProfileData can call it earlier.
        tvCurrentDate = (TextView) custumTitle.findViewById(R.id.current_date);
        mDatePickerDialog.setCustomTitle(custumTitle);

        // Fills the custom title with the starting date before the dialog is shown.
        setFormatedDate(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show();
    }

    private void setFormatedDate(int year, int monthOfYear, int dayOfMonth) {
        final SimpleDateFormat sdf;
        final SimpleDateFormat sdf1;

        sdf = new SimpleDateFormat("dd-MM-yy");
        sdf1 = new SimpleDateFormat("EE, MMM dd, yyyy");

        Date date = null;
        try {
            // Receives a zero-based month, so it adds one before building a day-month-year string;
            // a four-digit year is read literally by the two-letter yy pattern. myCalendar is
            // updated only when the parse succeeds.
            date = sdf.parse(dayOfMonth + "-" + (monthOfYear + 1) + "-"
                    + year);

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Formats the parsed date for the picker's title, such as a weekday, month name, day and
        // year.
        String selected_date = sdf1.format(date);
        if (tvCurrentDate != null) {
            tvCurrentDate.setText(selected_date);
        }
        Integer.parseInt(String.valueOf(year).substring(2, 4));

    }

    private void updateLabel() {
        try {
            // The field shows day-month-year with a UK locale, while the server copy in mSbday
            // uses year-month-day.
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.UK);
            displayDate = sdf.format(myCalendar.getTime());
            mEtBirthday.setText(displayDate);

            // Server date format
            String myFormat2 = "yyyy-MM-dd";
            SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.UK);
            mSbday = sdf2.format(myCalendar.getTime());
            // Marks that a new birth date has been picked; a successful profile update resets it.
            isHitApi = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void uploadImage(File imageFile) {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(EditProfileActivity.this, "Loading...");
            // The auth token and user id are read from preferences stored elsewhere, with empty
            // strings when absent.
            String token = PreferenceHandler.readString(this, "PREF_KEY_AUTH_TOKEN", "");
            String userId = PreferenceHandler.readString(this, "PREF_KEY_USER_ID", "");
            TypedFile typedFile = new TypedFile("image/jpeg", imageFile);
            mWebApi.uploadImage(token, userId, typedFile, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo responsePojo, Response response) {
                    CallProgressWheel.dismissLoadingDialog();
                    try {
                        // Success is decided by the exact description text, not the status code;
                        // only then is the returned URL stored and the profile update started,
                        // which shows its own loading dialog.
                        if (responsePojo.getDescription().equalsIgnoreCase("Image uploaded successfully")) {
                            mImageUrl = responsePojo.getData().getImage_url();
                            editProfileApiCall();
                        } else if (responsePojo.getStatus().equals("3000")) {
                            // Status 3000 and status 400 with error code 521 open the session
                            // dialog; any other 400 error code produces no message.
                            Helper.sessionExpiredDialog(EditProfileActivity.this, responsePojo, getResources().getString(R.string.blocked_by_admin));
                        } else if (responsePojo.getStatus().equals("400")) {
                            if (responsePojo.getError().getError_code().equals("521")) {
                                Helper.sessionExpiredDialog(EditProfileActivity.this, responsePojo, getResources().getString(R.string.session_expired));
                            }
                        } else {
                            Utility.showToastMessageShort(EditProfileActivity.this, "Error in image uploading!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or server failure the profile update is not attempted and the
                    // picture stays unsaved.
                    CallProgressWheel.dismissLoadingDialog();
                    Toast.makeText(EditProfileActivity.this, "Error in upload!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void getUserProfile() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, this);
            CallProgressWheel.showLoadingDialog(EditProfileActivity.this, "Loading...");

            HashMap<String, String> params = new HashMap<String, String>();
            // The profile is requested for the user id and auth token kept in preferences.
            params.put("user_id", PreferenceHandler.readString(EditProfileActivity.this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(EditProfileActivity.this, "PREF_KEY_AUTH_TOKEN", ""));


            // only the keys are logged so the auth token stays out of the log
            android.util.Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.getUserProfile(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    android.util.Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    try {
                        // Only status 200 fills the form; the other branches mirror the session
                        // handling used by the upload and update calls.
                        if (commonResponse.getStatus().equals("200")) {
                            getProfileData(commonResponse);
                        } else if(commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(EditProfileActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        }else if(commonResponse.getStatus().equals("400")){
                            if(commonResponse.getError().getError_code().equals("521")){
                                Helper.sessionExpiredDialog(EditProfileActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else{
                            Utility.showToastMessageShort(EditProfileActivity.this, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The loading dialog is dismissed after the branch even when handling it
                    // threw.
                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {

                    try {

                        Utility.showToastMessageShort(EditProfileActivity.this, "Some unknown error occured");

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

    void editProfileApiCall() {
        try {
            ApiInterface mWebApi = RetrofitClient.createService(ApiInterface.class, EditProfileActivity.this);
            CallProgressWheel.showLoadingDialog(EditProfileActivity.this, "Loading...");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", PreferenceHandler.readString(EditProfileActivity.this, "PREF_KEY_USER_ID", ""));
            params.put("auth_token", PreferenceHandler.readString(EditProfileActivity.this, "PREF_KEY_AUTH_TOKEN", ""));
            // Builds the update from the current fields; mSbday and selectedCountryCode stay null
            // unless something set them, and HashMap accepts null values.
            params.put("name", mEtName.getText().toString().trim());
            params.put("phone_no", mEtPhoneNumber.getText().toString().trim());
            params.put("gender", gender);
            params.put("country_code", selectedCountryCode);
            params.put("dob", mSbday);
            params.put("image", mImageUrl);
            // only the keys are logged so the auth token stays out of the log
            android.util.Log.d("Parameters----", "" + params.keySet().toString());
            mWebApi.editProfile(params, new Callback<ResponsePojo>() {
                @Override
                public void success(ResponsePojo commonResponse, Response response) {
                    android.util.Log.d(LOG_TAG, "Success " + commonResponse.toString());
                    isHitApi = false;
                    try {

                        // The server's description is toasted for every response before the status
                        // is checked.
                        Utility.showToastMessageShort(EditProfileActivity.this, commonResponse.getDescription().toString());
                        if (commonResponse.getStatus().equals("200")) {
                            // On success the saved name and, when present, the image value are
                            // written to preferences so other screens can read them.
                            PreferenceHandler.writeString(EditProfileActivity.this, "USER_NAME", mEtName.getText().toString().trim());
                            if (mImageUrl != null && !mImageUrl.isEmpty()) {
                                PreferenceHandler.writeString(EditProfileActivity.this, "PREF_USER_IMAGE", mImageUrl);
                            }
                            // Closes the screen through getResponse after the preferences are
                            // written.
                            getResponse(commonResponse);
                        } else if(commonResponse.getStatus().equals("3000")) {
                            Helper.sessionExpiredDialog(EditProfileActivity.this, commonResponse, getResources().getString(R.string.blocked_by_admin));
                        }else if(commonResponse.getStatus().equals("400")){
                            if(commonResponse.getError().getError_code().equals("521")){
                                Helper.sessionExpiredDialog(EditProfileActivity.this, commonResponse, getResources().getString(R.string.session_expired));
                            }
                        } else {
                            Utility.showToastMessageShort(EditProfileActivity.this, commonResponse.getDescription().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CallProgressWheel.dismissLoadingDialog();
                }

                @Override
                public void failure(RetrofitError error) {

                    try {
                        android.util.Log.d(LOG_TAG, "" + error.getMessage());

                        Utility.showToastMessageShort(EditProfileActivity.this, "Some unknown error occured");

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

    private void getResponse(ResponsePojo commonResponse) {
        commonResponse.getData();
        // Clearing the flag first makes onBackPressed finish the activity instead of showing the
        // exit dialog.
        isAnythingChanged = false;
        onBackPressed();
    }

    private void getProfileData(ResponsePojo commonResponse) {
        DataPojo dataPojo = commonResponse.getData();
        // A non-empty picture path is saved to preferences and loaded below as a path appended to
        // the configured base URL.
        if (dataPojo.getProfile_pic() != null && !dataPojo.getProfile_pic().isEmpty()) {
            String img = dataPojo.getProfile_pic().toString().trim();
            android.util.Log.e(LOG_TAG, "Image url------" + img);
            PreferenceHandler.writeString(EditProfileActivity.this, "PREF_USER_IMAGE", dataPojo.getProfile_pic().toString().trim());
        }
        PreferenceHandler.writeString(EditProfileActivity.this, "USER_NAME", dataPojo.getName().trim());
        try {
            if (dataPojo.getProfile_pic() != null && !dataPojo.getProfile_pic().isEmpty()) {

                android.util.Log.e(LOG_TAG, "Image url------is not empty");
                // Glide loads a half-size thumbnail first, shows ic_user as a placeholder, crops
                // to fill the view and caches on disk.
                Glide.with(EditProfileActivity.this)
                        .load(Config.getBaseURL() + "/" + dataPojo.getProfile_pic().toString().trim())
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.ic_user)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIvProfilePic);


            } else {
                android.util.Log.e(LOG_TAG, "Image url------is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Trims the name and capitalizes its first letter, so "abc" is shown as "Abc"; the rest of
        // the name is unchanged.
        String output = dataPojo.getName().toString().trim().substring(0, 1).toUpperCase() + dataPojo.getName().toString().trim().substring(1);

        mEtName.setText(output);
        // Places the cursor at the end of the loaded name.
        mEtName.setSelection(mEtName.length());
        mEtEmail.setText(dataPojo.getEmail().toString().trim());


        if (dataPojo.getDob() != null) {
            mSbday = dataPojo.getDob().toString().trim();
        }
        // Expects the date to start with yyyy-MM-dd: the year, month and day are cut at positions
        // 0-4, 5-7 and 8-10. The field shows them as day-month-year, and mSbday is rebuilt in
        // server form.
        if (dataPojo.getDob() != null && !dataPojo.getDob().equals("")) {
            String year = mSbday.substring(0, 4);
            String month = mSbday.substring(5, 7);
            String day = mSbday.substring(8, 10);
            mEtBirthday.setText(day + "-" + month + "-" + year);

            mSbday = year + "-" + month + "-" + day;

            if (month.startsWith("0")) {
                month = month.substring(1, 2);
            }
            android.util.Log.e("month   ", month);
            int sel_month = Integer.parseInt(month);
            // setFormatedDate expects a zero-based month
            setFormatedDate(Integer.parseInt(year), sel_month - 1, Integer.parseInt(day));
        }
        if (dataPojo.getCountry_code() != null) {
            if (dataPojo.getCountry_code().length() > 1) {
                // The code is parsed as an integer for the picker, so a non-numeric value throws
                // here; both branches do the same thing.
                int countrycode = Integer.parseInt(dataPojo.getCountry_code());
                ccp.setCountryForPhoneCode(countrycode);
            } else {
                int countrycode = Integer.parseInt(dataPojo.getCountry_code());
                ccp.setCountryForPhoneCode(countrycode);
            }
        }

        mEtPhoneNumber.setText(dataPojo.getMobile().toString().trim());
        // gender keeps the server value even when it is neither "Male" nor "Female", in which case
        // the spinner stays on the hint entry.
        gender = dataPojo.getGender().toString().trim();
        if (dataPojo.getGender().toString().trim().equals("Male")) {
            // Indexes 1 and 2 match the order of genderOptions in setDataInViewObjects.
            spinner.setSelectedIndex(1);
            mPosition = 1;
        } else if (dataPojo.getGender().toString().trim().equals("Female")) {
            spinner.setSelectedIndex(2);
            mPosition = 2;
        }
        spinner.setSelected(true);
        if (dataPojo.getProfile_pic() != null) {
            // Keeping the current picture value means a save without a new picture sends the
            // existing one back.
            mImageUrl = dataPojo.getProfile_pic().toString().trim();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button takes the same unsaved-change path as the toolbar arrow.
            case android.R.id.home:
                EditProfileActivity.this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void setUpDialogExit() {

        try {
            // Built once and held in the dialog field so onBackPressed can check isShowing and
            // show it again; it cannot be cancelled by tapping outside.
            builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setTitle("Confirm Exit");
            builder.setMessage("Are you sure you want to exit without saving changes?")
                    .setCancelable(false)
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // NO only closes the dialog and leaves the user on the form.
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // YES finishes without saving and plays the same transition as a
                            // normal back press.
                            EditProfileActivity.this.finish();
                            overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
                        }
                    });
            dialog = builder.create();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
