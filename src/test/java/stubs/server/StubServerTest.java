package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the app's jobs rest on, through HTTP. */
public class StubServerTest {

    private StubServer server;
    private final OkHttpClient http = new OkHttpClient();
    private String cookie;
    private int status;

    @Before
    public void start() throws IOException {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String endpoint, RequestBody body) throws IOException {
        Request.Builder request = new Request.Builder().url(server.address() + StubServer.API + endpoint).post(body);
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            status = response.code();
            if (response.header("Set-Cookie") != null) {
                cookie = response.header("Set-Cookie").split(";")[0];
            }
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    private JsonObject form(String endpoint, String... kv) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            body.add(kv[i], kv[i + 1]);
        }
        return post(endpoint, body.build());
    }

    private JsonObject json(String endpoint, String json) throws IOException {
        return post(endpoint, RequestBody.create(MediaType.get("application/json"), json));
    }

    private String login(String mobile) throws IOException {
        form("sms/v1/getcode", "mobile", mobile);
        List<String> log = server.smsLog();
        String code = log.get(log.size() - 1).split(" ")[1];
        JsonObject reply = form("user/v1/fast/login", "mobile", mobile, "smscode", code, "devicetype", "0");
        assertEquals(0, reply.get("code").getAsInt());
        return code;
    }

    @Test
    public void loginNeedsTheCodeSentToThatNumberOnce() throws IOException {
        form("sms/v1/getcode", "mobile", "+8613900000000");
        JsonObject wrong = form("user/v1/fast/login", "mobile", "+8613900000000", "smscode", "x", "devicetype", "0");
        assertEquals("验证码错误", wrong.get("msg").getAsString());
        String code = login("+8613900000000");
        JsonObject me = form("user/v1/userinfo");
        assertEquals("+8613900000000", me.getAsJsonObject("data").get("mobile").getAsString());
        JsonObject reused = form("user/v1/fast/login", "mobile", "+8613900000000", "smscode", code, "devicetype", "0");
        assertTrue(reused.get("code").getAsInt() != 0);
    }

    @Test
    public void endpointsOfAUserAnswer401WithoutASession() throws IOException {
        JsonObject reply = form("user/v1/feed", "content", "hi");
        assertEquals(401, status);
        assertEquals(401, reply.get("code").getAsInt());
    }

    @Test
    public void listsArePagedFromOneWithTheirTotals() throws IOException {
        JsonObject page = json("video/v1/list", "{\"pageno\":2,\"pagesize\":4}").getAsJsonObject("data");
        assertEquals(2, page.get("pageno").getAsInt());
        assertEquals(10, page.get("recordTotal").getAsInt());
        assertEquals(3, page.get("pagetotal").getAsInt());
        assertEquals(4, page.getAsJsonArray("list").size());
        JsonObject last = json("video/v1/list", "{\"pageno\":3,\"pagesize\":4}").getAsJsonObject("data");
        assertEquals(2, last.getAsJsonArray("list").size());
    }

    @Test
    public void aLikeTogglesForTheUserAndKeepsTheCount() throws IOException {
        login("+8613900000001");
        form("video/v1/good", "vid", "1");
        JsonObject liked = json("video/v1/list", "{\"keywords\":\"雨后\"}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(1, liked.get("good").getAsInt());
        assertEquals(1, liked.get("goodnum").getAsInt());
        form("video/v1/good", "vid", "1");
        JsonObject unliked = json("video/v1/list", "{\"keywords\":\"雨后\"}").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(0, unliked.get("goodnum").getAsInt());
    }
}
