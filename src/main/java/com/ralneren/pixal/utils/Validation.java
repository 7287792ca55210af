/*
 * Checks form fields in order and stops at the first bad one, which gets an error message and
 * focus. The EditText checks return the name field when all pass and null otherwise. The album
 * check shows a toast instead and returns the title or null.
 */
package com.ralneren.pixal.utils;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

/**
 * Form checks: a non-null result means valid; otherwise the user is told which field is wrong
 */
public class Validation {

    public static EditText isValidRegistration(Context context, EditText name, EditText email, EditText phone) {
        // || short-circuits, so fields after the first failing one are not checked.
        if (isEmpty(name, "Please enter your name") || !isValidEmail(email)
                || isEmpty(phone, "Please enter your phone number")) {
            return null;
        }
        return name;
    }

    public static EditText isValidEditProfile(Context context, EditText name, EditText email, String countryCode,
                                              EditText phone, EditText birthday) {
        if (isEmpty(name, "Please enter your name") || !isValidEmail(email)
                || isEmpty(phone, "Please enter your phone number")
                || isEmpty(birthday, "Please select your date of birth")) {
            return null;
        }
        return name;
    }

    public static String isValidAddAlbum(Context context, String albumTitle) {
        // Null, empty and spaces-only titles are all refused.
        if (albumTitle == null || albumTitle.trim().isEmpty()) {
            Utility.showToastMessageShort(context, "Please add an album title");
            return null;
        }
        return albumTitle;
    }

    private static boolean isEmpty(EditText field, String message) {
        // The text is trimmed, so a field holding only spaces counts as empty.
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(message);
            field.requestFocus();
            return true;
        }
        return false;
    }

    private static boolean isValidEmail(EditText email) {
        if (isEmpty(email, "Please enter your email")) {
            return false;
        }
        // The trimmed text must match Android's Patterns.EMAIL_ADDRESS.
        if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            email.setError("Please enter a valid email");
            email.requestFocus();
            return false;
        }
        return true;
    }
}
