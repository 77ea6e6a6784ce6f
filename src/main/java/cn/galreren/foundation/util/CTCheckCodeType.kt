/*
 * Selects whether isValidCheckCode words its messages for an SMS code or an image captcha.
 */
package cn.galreren.foundation.util

enum class CTCheckCodeType {
    SmsCode, Captcha
}
