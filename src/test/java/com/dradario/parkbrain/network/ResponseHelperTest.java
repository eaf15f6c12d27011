package com.dradario.parkbrain.network;

import android.content.Intent;

import com.dradario.parkbrain.ServerTestBase;
import com.dradario.parkbrain.activity.VerificationActivity;
import com.dradario.parkbrain.response.base.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResponseHelperTest extends ServerTestBase {

    private static Response<BaseResp> body(String code, String msg) {
        BaseResp resp = new BaseResp();
        resp.code = code;
        resp.msg = msg;
        return Response.success(resp);
    }

    private static String toastAfter(boolean checked, boolean expected) {
        assertEquals(expected, checked);
        shadowOf(getMainLooper()).idle();
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void checkResponseRules() throws Exception {
        VerificationActivity screen = Robolectric.buildActivity(VerificationActivity.class,
                new Intent().putExtra("isSwitch", false)).setup().get();
        assertNull(toastAfter(ResponseHelper.checkResponse(screen, body("0", "ok")), true));
        assertEquals("验证码错误", toastAfter(ResponseHelper.checkResponse(screen, body("1", "验证码错误")), false));
        assertNull(toastAfter(ResponseHelper.checkResponse(screen, body("1", "")), false));
        assertNull(toastAfter(ResponseHelper.checkResponseAndNotify(screen, body("1", "验证码错误"), false), false));
        assertEquals("请求失败，请稍后重试", toastAfter(ResponseHelper.checkResponse(screen,
                Response.<BaseResp>error(500, ResponseBody.create(MediaType.parse("text/plain"), "x"))), false));
        assertEquals("请求失败，请稍后重试", toastAfter(ResponseHelper.checkResponse(screen, Response.<BaseResp>success(null)), false));
        assertFalse(ResponseHelper.checkResponse(screen, null));

        logIn("13800000006");
        assertNull(toastAfter(ResponseHelper.checkResponse(screen, body("10", "登录已失效")), false));
        assertNull(app().getCurrentUser());
        assertTrue(screen.isFinishing());
        assertEquals(VerificationActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ResponseHelper.checkResponse(screen, body("0", "ok")));
    }
}
