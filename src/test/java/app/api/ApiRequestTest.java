/*
 * Checks ApiRequest against local stub servers that serve the data under stubs/data. A call made
 * with the stored access token returns the parsed response, an execute script returns its value,
 * and an error answer surfaces as ApiException carrying its code. Before each test, setUp points
 * both the api_domain setting and ApiClient.apiDomain at the stub host; tearDown stops the servers
 * afterwards.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private StubServers stubs;

    @Before
    public void setUp() {
        stubs = StubServers.start(Paths.get("stubs/data"));
        ApiClient.putString("api_domain", stubs.apiHost());
        // The stored setting and the static field are set together, so requests reach the stub
        // whichever of the two is read.
        ApiClient.apiDomain = stubs.apiHost();
    }

    @After
    public void tearDown() {
        stubs.stop();
    }

    @Test
    public void methodCallSendsTheStoredTokenAndReadsTheResponse() throws Exception {
        ApiClient.putString("access_token", "token-plain-1");
        JSONObject json = new ApiRequest("users.get").put("user_ids", "2").setFields("photo_50").execute();
        assertEquals("2", json.getJSONArray("response").getJSONObject(0).opt("id").toString());

        JSONObject script = ApiClient.executeCode("return API.users.get({\"user_ids\": 1})[0].first_name;").execute();
        assertEquals("Ivan", script.getString("response"));
    }

    @Test
    public void errorAnswerThrowsApiException() {
        ApiClient.putString("access_token", "wrong");
        try {
            new ApiRequest("users.get").execute();
            // A request that returns normally makes the test fail here.
            fail();
        } catch (ApiException e) {
            // The stub answers the token "wrong" with error code 5.
            assertEquals(5, e.code);
        }
    }
}
