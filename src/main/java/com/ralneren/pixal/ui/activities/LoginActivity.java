/*
 * Log-in screen (filled by the account issue).
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
}
