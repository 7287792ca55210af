// Stand-in for Firebase's FirebaseApp (not served for the support library): keeps the
// application context that FirebaseInstanceId keeps its token with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static Context appContext;

    public static void initializeApp(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The context given to initializeApp, or null before it ran. */
    public static Context getApplicationContext() {
        return appContext;
    }
}
