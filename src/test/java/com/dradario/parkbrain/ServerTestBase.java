/*
 * Gives Robolectric tests a running stub server and helpers to drive it. Before each test a server
 * starts and its base URL is written to driver preferences, ApiHeaders.BASE_URL and AppContext,
 * and Butter Knife's click gate is reopened; after each test the server stops. The helpers post
 * JSON straight to the server with the stored token, log a phone in, park and end a stay, pump the
 * main looper until a condition holds, and build the activity the app last asked to start.
 */
package com.dradario.parkbrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.vo.UserVo;
import com.dradario.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stub server on this machine, stored as the app's server address
 * the way the address dialog stores it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The same URL goes to preferences, ApiHeaders and AppContext, so each place the app
        // builds requests from reaches this test's server.
        DriverPreferences.getInstance(app()).setIpAddress(server.getBaseUrl());
        ApiHeaders.BASE_URL = server.getBaseUrl();
        AppContext.getInstance().setBaseUrl(ApiHeaders.BASE_URL);
    }

    /**
     * Butter Knife's @OnClick drops clicks until a posted runnable re-enables them; a test that ends
     * before the looper runs it would leave every later test's clicks dropped.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        // The field is reached by reflection; the null receiver in setBoolean works because the
        // field is static.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until condition holds; server answers arrive on it as on a phone.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Fails after 10 seconds of real time. Each pass idles the main looper and then sleeps 10
        // ms so work on other threads can post its results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Logs phone in on the server and stores the user as LoginActivity does.
     */
    protected UserVo logIn(String phone) throws Exception {
        // The login follows the app's own order: request a code first, then read it back from the
        // server with smsCodeFor and log in with it.
        post("user/authCode", "{\"phone\":\"" + phone + "\"}");
        JsonObject data = post("user/login", "{\"phone\":\"" + phone + "\",\"authCode\":\""
                + server.smsCodeFor(phone) + "\"}").getAsJsonObject("data");
        // Only the answer's data object is mapped to UserVo.
        UserVo user = new Gson().fromJson(data, UserVo.class);
        UserManager.getInstance(app()).saveUser(user);
        return user;
    }

    /**
     * A request straight to the server, for the operator route and for setting a scene up.
     */
    protected JsonObject post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The token stored in preferences is sent in the token header, so requests made after
        // logIn act as that user.
        connection.setRequestProperty("token", DriverPreferences.getInstance(app()).getToken());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's getInputStream throws for an HTTP error status, so such an answer
        // fails the test instead of yielding a body.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /**
     * The activity that the last startActivity call asked for, built and shown.
     */
    protected static <T extends Activity> T startNext(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // consumed once.
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            // A missing or different activity fails with the intent in the message; fail throws,
            // so next is never null below.
            fail("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Parks the logged-in user's car at berth on the server; minutes >= 0 then ends the stay after
     * that long (the operator route) and gives the ended record.
     */
    protected JsonObject park(String berth, int minutes) throws Exception {
        post("parking/start", "{\"parkingNo\":\"" + berth + "\"}");
        // Negative minutes only start the stay and return null; 0 or more also call the operator
        // leave route with that length.
        return minutes < 0 ? null : post("operator/leave", "{\"parkingNo\":\"" + berth + "\",\"minutes\":" + minutes + "}")
                .getAsJsonObject("data");
    }
}
