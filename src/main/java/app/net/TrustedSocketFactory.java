package app.net;

import com.tortera.Network.CustomCertificateException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * 自定义 SSL SocketFactory，使用自定义的 TrustManager 创建 SSL Socket。
 * 校验服务器证书的域名、有效期，并交由系统默认的 TrustManager 校验证书链。
 */
public class TrustedSocketFactory extends SSLSocketFactory {
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * 构造方法，使用自定义 TrustManager 初始化 SSLContext。
     *
     * @param keyStore 传给 TrustManager 的 KeyStore（校验时并不使用）
     * @throws KeyManagementException   初始化异常
     * @throws NoSuchAlgorithmException 算法不支持异常
     */
    public TrustedSocketFactory(KeyStore keyStore) throws KeyManagementException, NoSuchAlgorithmException {
        // TrustManager 用于验证服务器证书
        TrustManager[] trustManagers = new TrustManager[]{createTrustManager(keyStore)};
        sslContext.init(null, trustManagers, new SecureRandom());
    }

    /**
     * 创建默认类型的空 KeyStore。
     *
     * @return KeyStore 实例，出错时返回 null
     */
    public static KeyStore createDefaultKeyStore() {
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            return ks;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从证书主题名中取出 CN 字段的值。
     *
     * @param cert 证书
     * @return CN 的值，不存在时返回空字符串
     */
    private static String extractCommonName(X509Certificate cert) {
        String dn = cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
        for (String rdn : dn.split("(?<!\\\\),")) {
            String part = rdn.trim();
            if (part.regionMatches(true, 0, "CN=", 0, 3)) {
                return part.substring(3);
            }
        }
        return "";
    }

    /**
     * 创建自定义 TrustManager，校验证书域名、有效期及系统信任的 CA。
     *
     * @param keyStore KeyStore（校验时并不使用）
     * @return 返回自定义的 X509TrustManager 实例
     */
    public static X509TrustManager createTrustManager(final KeyStore keyStore) {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                // 客户端证书校验，这里不做特殊处理
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates, String authType)
                    throws CustomCertificateException, CertificateExpiredException, CertificateNotYetValidException {

                // 1. 检查证书链是否存在
                if (x509Certificates == null || x509Certificates.length == 0) {
                    throw new CustomCertificateException("No certificate found in chain.");
                }

                // 2. 校验证书主题名的域名后缀
                String subject = extractCommonName(x509Certificates[0]);
                if (!subject.endsWith(".mainportal.example")) {
                    throw new CustomCertificateException("Https证书域名校验失败");
                }

                // 3. 检查证书有效期
                for (X509Certificate cert : x509Certificates) {
                    cert.checkValidity(); // 检查有效期
                }

                // 4. 系统默认的证书校验方式
                try {
                    // getInstance() 方法：创建 TrustManagerFactory 实例
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                    // init() 方法：初始化 TrustManagerFactory，传入 null 作为 keystore，表示使用系统默认的受信任 CA
                    trustManagerFactory.init((KeyStore) null); // 使用系统默认信任的 CA
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers(); // 获取系统默认的 TrustManager
                    for (TrustManager tm : trustManagers) {
                        // 使用系统默认的 TrustManager 校验证书
                        ((X509TrustManager) tm).checkServerTrusted(x509Certificates, authType);
                    }
                } catch (Exception e) {
                    throw new CustomCertificateException("证书校验出现异常", e);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // 不返回任何受信任的证书颁发者
                return new X509Certificate[0];
            }
        };
    }

    /**
     * 在已有的 socket 上创建 SSL socket。
     *
     * @param s         已存在的 socket
     * @param host      主机名
     * @param port      端口
     * @param autoClose 是否自动关闭底层 socket
     * @return SSL socket
     * @throws IOException IO 异常
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // 返回默认加密套件（未实现）
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        // 返回支持的加密套件（未实现）
        return new String[0];
    }

    /**
     * 创建普通 SSLSocket。
     *
     * @param host 主机名
     * @param port 端口
     * @return SSL socket
     * @throws IOException IO 异常
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return sslContext.getSocketFactory().createSocket(host, port);
    }

    /**
     * 创建带本地地址的 SSLSocket。
     *
     * @param host       主机名
     * @param port       端口
     * @param localHost  本地主机地址
     * @param localPort  本地端口
     * @return SSL socket
     * @throws IOException IO 异常
     */
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }

    /**
     * 创建基于 InetAddress 的 SSLSocket。
     *
     * @param address 服务器地址
     * @param port    端口
     * @return SSL socket
     * @throws IOException IO 异常
     */
    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return sslContext.getSocketFactory().createSocket(address, port);
    }

    /**
     * 创建带本地地址的 SSLSocket（InetAddress 方式）。
     *
     * @param address      服务器地址
     * @param port         端口
     * @param localAddress 本地地址
     * @param localPort    本地端口
     * @return SSL socket
     * @throws IOException IO 异常
     */
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
    }
}
