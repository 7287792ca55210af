/*
 * Looks up the user's country (filled by the account issue).
 */
package com.ralneren.pixal.service;

import android.content.Context;
import android.os.AsyncTask;

public class GetCountryCodeService extends AsyncTask<Void, Void, String> {

    public GetCountryCodeService(String url, Context context) {
    }

    @Override
    protected String doInBackground(Void... voids) {
        return null;
    }
}
