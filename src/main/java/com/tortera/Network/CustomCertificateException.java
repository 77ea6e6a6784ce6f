/*
 * A checked certificate exception whose three constructors pass a message, a cause, or both
 * unchanged to CertificateException.
 */
package com.tortera.Network;

import java.security.cert.CertificateException;

/**
 * 自定义证书异常错误类
 */
public class CustomCertificateException extends CertificateException {
    public CustomCertificateException(String message) {
        super(message);
    }
    public CustomCertificateException(String message, Throwable cause) {
        super(message, cause);
    }
    public CustomCertificateException(Throwable cause) {
        super(cause);
    }
}
