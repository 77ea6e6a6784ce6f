/*
 * Passes every hostname check to the default HttpsURLConnection verifier, so a host is accepted
 * only when that verifier matches it against the session's certificate.
 */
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
     * @return 使用默认的HostnameVerifier验证主机名与证书是否匹配的结果
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 所有主机名（包括本地域名与特定域名）都需与证书匹配
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
