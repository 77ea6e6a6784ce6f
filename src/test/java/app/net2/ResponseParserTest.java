/*
 * Checks how ResponseParser turns reply text into ApiResponse and ParsedResponse envelopes. A
 * parse call with the status that counts as success, plus the target types, then decides isSuccess
 * and fills the result. Each test makes that call before reading anything back.
 */
package app.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.tortera.Base.ApiResponse;
import com.tortera.Base.ParsedResponse;
import com.tortera.Entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The server's reply as the screens read it: ResponseParser turns the text into the envelope,
 * whose data may come as a string holding JSON and whose data1 rides beside it; local failures
 * come back as status "999" with their reason as the message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseParserTest {

    @Test
    public void dataGivenAsAStringHoldingJsonIsParsedLikeJson() {
        ApiResponse<List<UserEntity>> reply = ResponseParser.parseJson(
                "{\"status\":\"0\",\"data\":\"[{\\\"userId\\\":\\\"u7\\\",\\\"userName\\\":\\\"李华\\\"}]\"}");
        // "0" is the status this call counts as success, and the TypeToken's Type turns the
        // string's JSON into a List of UserEntity.
        reply.parseResponse("0", new TypeToken<List<UserEntity>>() {}.getType());
        assertTrue(reply.isSuccess());
        assertEquals("u7", reply.getResult().get(0).getUserId());
        assertEquals("李华", reply.getResult().get(0).getUserName());
    }

    @Test
    public void data1IsParsedBesideDataOnlyOnSuccess() {
        ParsedResponse<Integer> counts = ResponseParser.parseResult("{\"status\":\"200\",\"data\":3,\"data1\":\"4\"}");
        // The first type is for data and the second for data1; data1 sent as the string "4" still
        // comes out as the number 4.
        counts.parse("200", Integer.class, Integer.class);
        assertTrue(counts.isSuccess());
        assertEquals(Integer.valueOf(3), counts.getResult());
        assertEquals(4, counts.getParsedData());

        // With status 500 against an expected 200, data is not parsed as a number: its text
        // becomes the message and data1 stays null.
        ParsedResponse<Integer> refused = ResponseParser.parseResult("{\"status\":\"500\",\"data\":\"请稍后再试\",\"data1\":4}");
        refused.parse("200", Integer.class, Integer.class);
        assertFalse(refused.isSuccess());
        assertEquals(null, refused.getParsedData());
        assertEquals("请稍后再试", refused.getMessage());
    }

    @Test
    public void localFailuresAreStatus999WithTheirReason() {
        // Neither empty text nor an HTML error page throws; each becomes a failed envelope with
        // status "999" and its own reason.
        assertFailure(ResponseParser.parseJson(""), "服务器返回数据为空");
        assertFailure(ResponseParser.parseJson("<html>502</html>"), "数据解析失败");
    }

    /**
     * parseResponse runs first with "0" as the success status, so the checks that follow read the
     * decided result.
     */
    private static void assertFailure(ApiResponse<Object> reply, String message) {
        reply.parseResponse("0", Object.class);
        assertFalse(reply.isSuccess());
        assertEquals("999", reply.getStatus());
        assertEquals(message, reply.getMessage());
    }
}
