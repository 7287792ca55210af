// Stand-in for CountryCodePicker (served only for AndroidX): shows the chosen dial code and, when
// tapped, lets the user pick one from the app's "+44,GB" entries in R.array.CountryCodes.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountryCodePicker extends TextView {

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    private final String[] entries;
    private String code = "";
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int id = getResources().getIdentifier("CountryCodes", "array", context.getPackageName());
        entries = id == 0 ? new String[0] : getResources().getStringArray(id);
        setHint("+");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = new String[entries.length];
                for (int i = 0; i < entries.length; i++) {
                    items[i] = entries[i].replace(",", "  ");
                }
                new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(entries[which].split(",")[0].substring(1), true);
                    }
                }).show();
            }
        });
    }

    /** Selects, without telling the listener, the entry with this name code ("NZ"). */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        for (String entry : entries) {
            String[] parts = entry.split(",");
            if (parts[1].equalsIgnoreCase(nameCode)) {
                select(parts[0].substring(1), false);
                return;
            }
        }
    }

    public void setCountryForPhoneCode(int phoneCode) {
        select(String.valueOf(phoneCode), true);
    }

    /** The dial code digits, e.g. "91"; empty until one is selected. */
    public String getSelectedCountryCode() {
        return code;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    /** This stand-in draws no flags. */
    public void showFlag(boolean show) {
    }

    /** The pick list has no search field, so there is no keyboard to pop up. */
    public void setKeyboardAutoPopOnSearch(boolean autoPop) {
    }

    public void setContentColor(int contentColor) {
        setTextColor(contentColor);
    }

    private void select(String digits, boolean tell) {
        code = digits;
        setText("+" + digits);
        if (tell && listener != null) {
            listener.onCountrySelected();
        }
    }
}
