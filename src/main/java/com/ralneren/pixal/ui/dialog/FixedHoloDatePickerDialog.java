/*
 * A DatePickerDialog shown as spinners (the holo look) whatever the device's default picker is:
 * the picker is built from a context whose theme asks for spinner mode.
 */
package com.ralneren.pixal.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class FixedHoloDatePickerDialog extends DatePickerDialog {

    public FixedHoloDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog), callBack, year, monthOfYear, dayOfMonth);
    }
}
