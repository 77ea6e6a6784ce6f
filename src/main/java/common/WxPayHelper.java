package common;

import com.qualeria.culturalJD.object.IWXPayInfo;

import app.common.ToastUtils;

/**
 * WeChat pay launcher: the WeChat SDK is not part of this build, so nothing is paid and the order stays unpaid.
 */
public abstract class WxPayHelper {

    public static void pay(IWXPayInfo info) {
        ToastUtils.showMessage("微信支付不可用");
    }
}
