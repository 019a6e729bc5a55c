package com.ixladex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.ixladex.util.AdminSessionManager;
import com.ixladex.util.SessionManager;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Base of the tests that run the app against the stand-in server: one server for the whole run,
 * the app's base-URL setting pointed at it, its data reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            try {
                server = StandInServer.start(StandInServer.DEFAULT_PORT);
            } catch (IOException busy) {
                server = StandInServer.start(0);
            }
        }
        System.setProperty("api.base.url", server.url());
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Picasso is one instance per process: an image a test asked for must not land in the next test. */
    @After
    public void stopImageLoads() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        if (picasso != null) {
            singleton.set(null, null);
            picasso.shutdown();
        }
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 30 s");
    }

    /** Signs the citizen in as the app does after an OTP sign-in. */
    protected void signIn(String phone) {
        SessionManager sessionManager = new SessionManager(app);
        sessionManager.createLoginSession(server.issueToken(phone), "Bearer", 86400);
        sessionManager.updateProfile("Asha", "Patel", phone, "asha@example.com", "");
    }

    /** Signs the first admin of the seed data in. */
    protected void adminSignIn() {
        new AdminSessionManager(app).createLoginSession(server.issueToken("admin:admin@example.com"), "Bearer",
                86400, "7", "Meera", "Desai", "admin@example.com");
    }
}
