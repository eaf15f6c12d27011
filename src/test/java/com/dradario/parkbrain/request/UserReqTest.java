package com.dradario.parkbrain.request;

import android.app.Activity;
import android.os.Looper;

import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.ViewCallback;
import com.dradario.parkbrain.activity.MainActivity;
import com.dradario.parkbrain.activity.SplashActivity;
import com.dradario.parkbrain.activity.VerificationActivity;
import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.UserVo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserReqTest extends ServerTestBase {

    /** The test's own screen side of a request: keeps the last answer. */
    public static class Screen extends Activity implements ViewCallback {
        Response<? extends BaseResp> response;

        public void showLoading() {
        }

        public void hideLoading() {
        }

        public void showToast(String message) {
        }

        public void showToastRes(int strId) {
        }

        public void onResponse(int reqId, Result result, Response<? extends BaseResp> rawResponse) {
            response = rawResponse;
        }
    }

    private static BaseResp await(Screen screen) throws Exception {
        waitUntil(() -> screen.response != null);
        BaseResp body = screen.response.body();
        screen.response = null;
        return body;
    }

    private String launchAndFollow() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void authCodeLogsInAndLauncherRoutesToMain() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        UserReq.getInstance().getAuthCode(screen, 1, "13800138000");
        assertEquals("0", await(screen).code);
        String code = server.smsCodeFor("13800138000");
        assertTrue(code.matches("\\d{6}"));

        UserReq.getInstance().login(screen, 2, "13800138000", code, null);
        UserVo user = (UserVo) await(screen).data;
        assertEquals("13800138000", user.phone);
        UserManager.getInstance(app()).saveUser(user);

        assertEquals(MainActivity.class.getName(), launchAndFollow());
    }

    @Test
    public void unknownTokenEndsSessionAtLaunch() throws Exception {
        UserVo user = logIn("13800138001");
        user.token = "gone";
        UserManager.getInstance(app()).saveUser(user);

        assertEquals(VerificationActivity.class.getName(), launchAndFollow());
        assertNull(app().getCurrentUser());
        assertEquals("", DriverPreferences.getInstance(app()).getToken());
    }
}
