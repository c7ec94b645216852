// Stand-in for the Alipay SDK (com.alipay.sdk.app): there is no Alipay app or server here, so a
// payment never happens; payV2 answers "6001" (the user cancelled) unless a test has set another
// answer with setAnswerForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";

    /** The resultStatus payV2 answers; for tests only, see setAnswerForTest. */
    private static volatile String answer = UNPAID;

    /**
     * The activity is ignored here, whereas the real PayTask uses it to open the payment.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Meant for a background thread, as the real call blocks. Nothing is charged. Without an order
     * string the payment fails ("4000") whatever answer is set, as the real SDK has nothing to pay.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = orderInfo == null || orderInfo.isEmpty() ? "4000" : answer;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "支付成功" : UNPAID.equals(status) ? "用户取消支付" : "支付未完成");
        result.put("result", "");
        return result;
    }

    /**
     * FOR TESTS ONLY: sets the resultStatus that payV2 answers from now on (e.g. "9000" for paid);
     * null restores the default unpaid answer "6001". App code must never call this.
     */
    public static void setAnswerForTest(String resultStatus) {
        answer = resultStatus == null ? UNPAID : resultStatus;
    }
}
