/*
 * Checks how JsonCallBack routes login responses from the test server. A bad phone must reach
 * onError with "400 手机号格式错误" as the exception message. A valid phone must reach onSuccess with the
 * parsed data.
 */
package com.zensara.baselib.http;

import com.lzy.okgo.model.Response;
import com.zensara.baselib.bean.LoginBean;
import com.zensara.newguide.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class JsonCallBackTest extends AppTest {

    @Test
    public void errorEnvelopeReachesOnErrorAndSuccessIsParsed() {
        // Records each callback in the order it arrives.
        List<String> got = new ArrayList<>();
        JsonCallBack<DcResponse<LoginBean>> callback = new JsonCallBack<DcResponse<LoginBean>>() {
            @Override
            public void onSuccess(Response<DcResponse<LoginBean>> response) {
                got.add("ok " + response.body().data.getPhone());
            }

            @Override
            public void onError(Response<DcResponse<LoginBean>> response) {
                got.add("error " + response.getException().getMessage());
            }
        };
        ServerApi.login("123", "0", "1234", callback);
        // Waiting before the second login keeps the two results in order, so got.get(0) is the
        // first login's result.
        waitFor(() -> got.size() == 1);
        // The same callback object is reused for the second request.
        ServerApi.login("13800000099", "0", "1234", callback);
        waitFor(() -> got.size() == 2);
        assertEquals("error 400 手机号格式错误", got.get(0));
        assertEquals("ok 13800000099", got.get(1));
    }
}
