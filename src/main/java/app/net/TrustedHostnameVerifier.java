package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustedHostnameVerifier implements HostnameVerifier {

    /**
     * 验证服务器的主机名是否可信。
     *
     * @param hostname 服务器的主机名
     * @param session  SSL会话对象
     * @return 如果主机名可信，返回true；否则，使用默认的HostnameVerifier验证
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 校验规则
        if (hostname.endsWith(".mainportal.example")) {
            //信任本地域名证书
            return true;
        } else if (hostname.endsWith(".partnerportal.example")) {
            // 信任特定域名的主机名
            return true;
        } else {
            // 默认的主机名验证规则
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
