// Stand-in for Crashlytics (not served): a Fabric kit with nothing to do.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
