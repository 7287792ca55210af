// Stand-in for Twitter Kit's TwitterAuthConfig (not served): the consumer key and secret, which
// nothing here reads.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
