/*
 * Checks that the country lookup service stores a country code under the `USER_COUNTRY_CODE`
 * preference. First it is pointed at a local HTTP server whose JSON answer carries `country_code`
 * NZ. After that server stops, the same url gets no answer, and the code must come from the SIM
 * country on the shadowed `TelephonyManager`. `lookUp` starts the service and polls the preference
 * until it equals the expected value, so the two lookups run one after the other.
 */
package com.ralneren.pixal.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralneren.pixal.AppTest;
import com.ralneren.pixal.utils.PreferenceHandler;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;

public class GetCountryCodeServiceTest extends AppTest {

    private void lookUp(String url, String expected) throws InterruptedException {
        new GetCountryCodeService(url, app).execute();
        // The preference is polled rather than read once, because `execute` returns before the
        // stored value is written.
        waitFor(() -> expected.equals(PreferenceHandler.readString(app, "USER_COUNTRY_CODE", "")));
    }

    @Test
    public void storesTheLookedUpCountryElseTheDevicesOwn() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from `getAddress` to build
        // the url.
        HttpServer geo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        geo.createContext("/json/", ex -> {
            byte[] body = "{\"ip\":\"127.0.0.1\",\"country_code\":\"NZ\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        geo.start();
        String url = "http://127.0.0.1:" + geo.getAddress().getPort() + "/json/";
        lookUp(url, "NZ");
        // Stopping the server makes the same url fail, so the next lookup has to take the device's
        // own country.
        geo.stop(0);

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        // The SIM gives lowercase `gb`, and the expected value is stored exactly as given.
        lookUp(url, "gb");
    }
}
