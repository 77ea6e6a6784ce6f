/*
 * Builds a payment order as a JSON string and signs it. Fields come from the arguments, the date
 * helpers and a config object loaded through the Context; then a fixed subset of fields is joined
 * in key order, suffixed with the configured sign key, hashed with MD5 and stored as sign. Any
 * failure, including a null config, a missing config entry or a null argument, returns an empty
 * string instead of throwing, so callers must treat an empty result as failure.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.v4.util.SecurityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class SandPaySigner {
    public static String buildSignedOrder(Context context,
                                    String outTradeNo,
                                    String totalAmount,
                                    String goodsName,
                                    String clientIP,
                                    String args) {
        JSONObject iposJsonObj = new JSONObject();
        try {
            JsonObject config = SecurityUtil.loadConfig(context);

            if (config == null) {
                return "";
            }

            String baseUrl = "https://www.payshop.example/";

            // config.get returns null for a missing entry and getAsString on it throws, which the
            // outer catch turns into an empty result.
            String notifyUrl = baseUrl + config.get("sandNotifyUrl").getAsString();
            // 参数
            iposJsonObj.put("version", "10");
            iposJsonObj.put("sign_type", "MD5");
            iposJsonObj.put("mer_no", "YOUR_MER_NO");
            iposJsonObj.put("mer_key", config.get("sandPrivateKey").getAsString());
            iposJsonObj.put("mer_order_no", outTradeNo);
            // create_time and expire_time each read the clock, so across a second boundary the
            // expiry can fall 15 minutes and one second after create_time.
            iposJsonObj.put("create_time", DateUtil.getCurrentTime());
            iposJsonObj.put("expire_time", DateUtil.getExpireTime());
            iposJsonObj.put("order_amt", totalAmount);
            //异步支付结果通知地址
            iposJsonObj.put("notify_url", notifyUrl);
            //同步页面跳转地址
            iposJsonObj.put("return_url", "");
            // Every dot becomes an underscore; replaceAll takes a regex, hence the escaped dot. A
            // null clientIP throws here and the method returns an empty string.
            iposJsonObj.put("create_ip", clientIP.replaceAll("\\.", "_"));
            //设置商品或支付单简要描述
            iposJsonObj.put("goods_name", goodsName);
            iposJsonObj.put("store_id", "000000");

            // 产品码
            iposJsonObj.put("product_code", "02020004");

            iposJsonObj.put("clear_cycle", "0");


            JSONObject extend = new JSONObject();

            // An empty JSONObject serialises as {}, which is both sent and signed as pay_extra.
            iposJsonObj.put("pay_extra", extend.toString());

            iposJsonObj.put("accsplit_flag", "NO");
            iposJsonObj.put("jump_scheme", "shopapp://sandpay");
            iposJsonObj.put("activity_no", "");     //营销优惠标识
            iposJsonObj.put("benefit_amount", "");  //订单优惠金额
            iposJsonObj.put("extend", "123");

            // Only these keys are signed; goods_name, expire_time, return_url, product_code,
            // clear_cycle and jump_scheme are sent without signature cover, so adding a key here
            // changes every signature.
            Map<String, String> headSigns = new HashMap<>();
            headSigns.put("version", iposJsonObj.getString("version"));
            headSigns.put("mer_no", iposJsonObj.getString("mer_no"));
            headSigns.put("mer_key", iposJsonObj.getString("mer_key"));
            headSigns.put("mer_order_no", iposJsonObj.getString("mer_order_no"));
            headSigns.put("create_time", iposJsonObj.getString("create_time"));
            headSigns.put("order_amt", iposJsonObj.getString("order_amt"));
            headSigns.put("notify_url", iposJsonObj.getString("notify_url"));
            headSigns.put("create_ip", iposJsonObj.getString("create_ip"));
            headSigns.put("store_id", iposJsonObj.getString("store_id"));
            headSigns.put("pay_extra", iposJsonObj.getString("pay_extra"));
            headSigns.put("accsplit_flag", iposJsonObj.getString("accsplit_flag"));
            headSigns.put("sign_type", iposJsonObj.getString("sign_type"));

            // Optional keys are signed only when non-empty: with the values above, activity_no and
            // benefit_amount are skipped and extend is included, while channel_mid is never set,
            // so optString yields an empty string and it is skipped.
            if (!TextUtils.isEmpty(iposJsonObj.optString("activity_no"))) {
                headSigns.put("activity_no", iposJsonObj.getString("activity_no"));
            }
            if (!TextUtils.isEmpty(iposJsonObj.optString("benefit_amount"))) {
                headSigns.put("benefit_amount", iposJsonObj.getString("benefit_amount"));
            }
            if (!TextUtils.isEmpty(iposJsonObj.optString("extend"))) {
                headSigns.put("extend", iposJsonObj.getString("extend"));
            }
            if (!TextUtils.isEmpty(iposJsonObj.optString("channel_mid"))) {
                headSigns.put("channel_mid", iposJsonObj.getString("channel_mid"));
            }
            List<Map.Entry<String, String>> entries = Md5Util.sortedEntries(headSigns);

            //key升序排序拼接
            StringBuilder params = new StringBuilder();
            for (Map.Entry<String, String> entry : entries) {
                params.append(entry.getKey());
                params.append("=");
                params.append(entry.getValue());
                params.append("&");
            }
            // The signed text reads like accsplit_flag=NO&create_ip=...&version=10&key=<sign key>;
            // the key pair is appended after sorting and always comes last.
            params.append("key").append("=");
            params.append(config.get("sandSignKey").getAsString());

            // md5Hex already returns upper case; if it returned null, toUpperCase would throw and
            // the catch would lead to an empty result.
            iposJsonObj.put("sign", Md5Util.md5Hex(params.toString()).toUpperCase());
            return iposJsonObj.toString();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return "";
    }
}
