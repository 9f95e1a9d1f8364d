/*
 * Checks one round trip through RequestHandler against the local server. A subclass records the
 * query string it builds, the listener collects the reply, and the test compares the returned code
 * with the one the server stored and the decoded query with the parameters sent.
 */
package cn.zaldalio.lhoba;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.util.Base64Codec;
import stubserver.LhobaServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
	/** The ?json= query that RequestHandler encodes is what the server decodes with the app's Base64Codec. */
	@Test
	public void paramsReachTheServerAndTheAnswerComesBack() throws Exception {
		LhobaServer server = AppRun.start();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userid", "13912345678"));
		// A one-element array, because the anonymous subclass may only capture an effectively
		// final local but has to store the query it built.
		String[] query = new String[1]; // the query as sent
		RequestHandler handler = new RequestHandler(RuntimeEnvironment.getApplication(), App.SMethod.sGetValidateCode, params) {
			@Override
			protected String buildQuery() {
				return query[0] = super.buildQuery();
			}
		};
		final List<Object> answer = new ArrayList<Object>();
		handler.setListener(result -> answer.addAll(result));
		handler.execute();
		// The listener can be called after execute() returns, and the assertions below need at
		// least one element from the reply.
		AppRun.waitFor(() -> !answer.isEmpty());
		assertEquals(server.store.codes.get("13912345678"), ((JSONObject) answer.get(0)).getString("validatecode"));
		assertEquals("{\"userid\":\"13912345678\"}",
				new String(Base64Codec.decode(query[0].replace("?json=", "").replace("%2b", "+")), StandardCharsets.UTF_8));
	}
}
