/*
 * Looks the user's country up at the given address (a JSON answer with its ISO code under
 * country_code) and stores it as USER_COUNTRY_CODE; where the address can't be reached, the
 * device's own country (SIM, else locale) is stored instead.
 */
package com.ralneren.pixal.service;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.ralneren.pixal.utils.PreferenceHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONObject;

public class GetCountryCodeService extends AsyncTask<Void, Void, String> {

    private final String url;
    private final Context context;

    public GetCountryCodeService(String url, Context context) {
        this.url = url;
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return new JSONObject(json).getString("country_code");
        } catch (Exception e) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
            return country == null || country.isEmpty() ? Locale.getDefault().getCountry() : country;
        }
    }

    @Override
    protected void onPostExecute(String countryCode) {
        PreferenceHandler.writeString(context, "USER_COUNTRY_CODE", countryCode);
    }
}
