/*
 * Sends a signed pay-result request through HttpUtils to the local MallServer. A matching key must
 * return the data. A changed server key yields an error callback only when business errors are to
 * be shown.
 */
package com.garvorix.mall.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvorix.mall.flower.beans.payresult.PayResultReq;
import com.garvorix.mall.flower.utils.http.HttpUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

public class HttpTest extends AppTestBase {

    static List<String> post(String orderId, boolean showBusinessError) {
        // Callbacks arrive later on the main looper, so callers poll this list with waitFor.
        final List<String> heard = new ArrayList<>();
        PayResultReq req = new PayResultReq();
        req.setOrderId(orderId);
        HttpUtils.post(req, "0010", new HttpUtils.MyCallback() {
            @Override
            public void onError(String msg) {
                heard.add("error " + msg);
            }

            @Override
            public void onResponse(String data) {
                heard.add(data);
            }
        }, context(), showBusinessError);
        return heard;
    }

    @Test
    public void signedRequestIsAnsweredAndOtherKeyRefused() throws Exception {
        List<String> ok = post("20240002", true);
        waitFor(() -> !ok.isEmpty());
        assertEquals("{\"orderAmount\":\"129.00\"}", ok.get(0));
        // Changing only the server's key breaks the signature; the next test's setup restores it.
        MallServer.signKey = "another key";
        List<String> shown = post("20240002", true);
        List<String> silent = post("20240002", false);
        waitFor(() -> !shown.isEmpty());
        assertEquals("error 签名错误", shown.get(0));
        // Half a second plus an idle gives the silent request time to answer, and nothing must
        // have been heard.
        Thread.sleep(500);
        idle();
        assertTrue(silent.isEmpty());
    }
}
