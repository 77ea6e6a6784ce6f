/*
 * Checks the reply envelope that Gson builds as an ExtendedResponse. parseResponse compares the
 * status with the one expected. A match gives the data converted to the requested type. Any other
 * status is a failure, and its message comes from a text data field, errMsg or msg.errmsg in turn;
 * when none is present the status becomes 999 with a fixed text. The first parse settles the
 * outcome, and getPageCount prefers pageTotal over total.
 */
package com.tortera.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortera.Entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The reply envelope every tortera screen reads: success status, typed data, and the error message it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiResponseTest {

    /**
     * Gson fills the ExtendedResponse subclass; the tests then use only the ApiResponse methods.
     */
    private static ApiResponse<Object> reply(String json) {
        return new Gson().fromJson(json, ExtendedResponse.class);
    }

    @Test
    public void theExpectedStatusGivesTheTypedData() {
        ApiResponse<Object> r = reply("{\"status\":\"0\",\"data\":[{\"userId\":\"u1\",\"userName\":\"张明\",\"userSex\":\"2\",\"userIntegral\":500}],\"isUpdatePwd\":1}");
        r.setNullable(false);
        // The TypeToken keeps the element type, so the list holds UserEntity objects rather than
        // Gson's generic maps.
        r.parseResponse("0", new TypeToken<List<UserEntity>>() {}.getType());
        assertTrue(r.isSuccess());
        UserEntity user = ((List<UserEntity>) r.getResult()).get(0);
        assertEquals("u1", user.getUserId());
        // The JSON gives sex as the text "2" and points as a number, and they come back as the int
        // 2 and the long 500.
        assertEquals(2, user.getUserSex());
        assertEquals(500L, user.getUserIntegral());
        assertEquals(1, r.getIsUpdatePwd());
    }

    @Test
    public void anotherStatusIsAFailureWithTheServersMessage() {
        ApiResponse<Object> asText = reply("{\"status\":\"-1\",\"data\":\"用户不存在\"}");
        // Status "-1" differs from the expected "0", so this is a failure, and the text in data
        // becomes the message.
        asText.parseResponse("0", String.class);
        assertFalse(asText.isSuccess());
        assertEquals("用户不存在", asText.getMessage());

        ApiResponse<Object> inErrMsg = reply("{\"status\":\"500\",\"data\":[],\"errMsg\":\"兑换失败\"}");
        // The data here is an empty array rather than text, so the message comes from errMsg.
        inErrMsg.parseResponse("200", String.class);
        assertEquals("兑换失败", inErrMsg.getMessage());

        ApiResponse<Object> inMsgObject = reply("{\"status\":\"1\",\"msg\":{\"errcode\":\"40001\",\"errmsg\":\"请先登录\"}}");
        inMsgObject.parseResponse("0", String.class);
        assertEquals("请先登录", inMsgObject.getMessage());

        ApiResponse<Object> silent = reply("{\"status\":\"1\"}");
        // No data and no message field: the status is rewritten to "999" and a fixed message is
        // used.
        silent.parseResponse("0", String.class);
        assertFalse(silent.isSuccess());
        assertEquals("999", silent.getStatus());
        assertEquals("响应数据异常", silent.getMessage());
    }

    @Test
    public void onlyTheFirstParseCountsAndNoDataIsAnEmptySuccess() {
        ApiResponse<Object> r = reply("{\"status\":\"200\"}");
        r.parseResponse("200", String.class);
        assertTrue(r.isSuccess());
        assertNull(r.getResult());
        // A second parse against a different expected status leaves the first outcome in place.
        r.parseResponse("0", String.class);
        assertTrue(r.isSuccess());
    }

    @Test
    public void thePageCountIsPageTotalElseTotal() {
        // pageTotal 3 wins over total 35; a pageTotal of 0 falls back to total, and with both
        // missing the count is 0 rather than null.
        assertEquals(Integer.valueOf(3), reply("{\"pageTotal\":3,\"total\":35}").getPageCount());
        assertEquals(Integer.valueOf(35), reply("{\"pageTotal\":0,\"total\":35}").getPageCount());
        assertEquals(Integer.valueOf(0), reply("{}").getPageCount());
    }
}
