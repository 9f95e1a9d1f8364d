// Stand-in for the Alipay SDK's pay task. No wallet is here, so pay answers unpaid (6001); only a test's own call of
// the test-only hook setNextAnswer(...) gives the next pay() another answer, e.g. "resultStatus={9000};memo={};result={...}".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String nextAnswer;

	public PayTask(Activity activity) {
	}

	/** Test only: the answer of the next pay() call. */
	public static void setNextAnswer(String answer) {
		nextAnswer = answer;
	}

	public String pay(String orderInfo, boolean showLoading) {
		String answer = nextAnswer != null ? nextAnswer : "resultStatus={6001};memo={未支付};result={}";
		nextAnswer = null;
		return answer;
	}
}
