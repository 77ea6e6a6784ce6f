/*
 * Validates user-entered check codes, passwords, email addresses, nicknames and phone numbers,
 * returning true only when every rule for that field passes. Each method checks its rules in a
 * fixed order and stops at the first failure, sending one Chinese prompt to the optional
 * IMessageCallback before returning false. Length bounds are mutable fields on this singleton, so
 * a setter call changes the limits used by all later checks.
 */
package cn.galreren.foundation.util

object DataValidator {

    /**
     * Patterns are applied with matches, which needs the whole string to fit, so the
     * unparenthesized password alternation still covers the full input: "abc123" passes, "123456"
     * fails.
     */
    object RegexMode{
        // 邮箱
        const val EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*\$"

        // 昵称正则表达式 中文，英文字母， 数字
        const val NICKNAME = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+\$"

        // 手机号正则
        const val MOBILE = "^1[3-9]\\d{9}\$"

        // 密码正则，字母和数字的组合
        const val PASSWORD = "^[A-Za-z]+[0-9]+[A-Za-z0-9]*|[0-9]+[A-Za-z]+[A-Za-z0-9]*$"

        // Emoji 正则
        const val EMOJI = "[^\\u0020-\\u007E\\u00A0-\\u00BE\\u2E80-\\uA4CF\\uF900-\\uFAFF\\uFE30-\\uFE4F\\uFF00-\\uFFEF\\u0080-\\u009F\\u2000-\\u201f]"

    }

    /**
     * Bounds are inclusive and compared with String.length, counting UTF-16 chars.
     */
    private var mMinLengthOfNickName = 1 //昵称长度限制
    private var mMaxLengthOfNickName = 7
    private var mMinLengthOfPwd = 6  //密码长度限制
    private var mMaxLengthOfPwd = 20
    private var mMinLengthOfCode = 4  //验证码长度限制
    private var mMaxLengthOfCode = 10

    fun setNicknameLengthLimit(min: Int, max: Int) {
        mMinLengthOfNickName = min
        mMaxLengthOfNickName = max
    }

    fun setPasswordLengthLimit(min: Int, max: Int) {
        mMinLengthOfPwd = min
        mMaxLengthOfPwd = max
    }

    fun setCheckCodeLengthLimit(min: Int, max: Int) {
        mMinLengthOfCode = min
        mMaxLengthOfCode = max
    }

    interface IMessageCallback {
        // 校验不通过时的提示回调
        fun onMessage(invalidMsg: String)
    }

    /**
     * Null or blank input fails with the empty prompt; otherwise only length is checked, so with
     * defaults 4..10 "12ab" passes and "123" fails. The type changes only the wording.
     */
    fun isValidCheckCode(
        code: String?, type: CTCheckCodeType,
        callback: IMessageCallback? = null
    ): Boolean {
        if (code.isNullOrBlank()) {
            val msg =
                if (type == CTCheckCodeType.SmsCode) "验证码不能为空！" else "图形验证码不能为空！"
            callback?.onMessage(msg)
            return false
        }

        if (code.length in mMinLengthOfCode..mMaxLengthOfCode) {
            return true
        } else {
            val msg =
                if (type == CTCheckCodeType.SmsCode) "请输入正确的验证码！" else "请输入正确的图形验证码！"
            callback?.onMessage(msg)
            return false
        }
    }

    /**
     * Runs Register password rules on pwd first, so those prompts come before any confirmation
     * prompt; the final comparison is exact and case-sensitive.
     */
    fun isValidConfirmPassword(
        pwd: String?,
        confirmPwd: String?,
        callback: IMessageCallback? = null
    ): Boolean {
        if (!isValidPassword(pwd, CTPasswordType.Register, callback)) {
            return false
        }

        if (confirmPwd.isNullOrBlank()) {
            callback?.onMessage("确认密码不能为空！")
            return false
        }

        if (pwd != confirmPwd) {
            callback?.onMessage("两次输入的密码不一致，请确认！")
            return false
        }

        return true
    }

    fun isValidEmail(email: String?, callback: IMessageCallback? = null): Boolean {
        if (email.isNullOrBlank()) {
            callback?.onMessage("邮箱地址为空！")
            return false
        }

        if (!RegexMode.EMAIL.toRegex().matches(email)) {
            callback?.onMessage("邮箱格式不正确！")
            return false
        }

        return true
    }

    fun isValidNickname(name: String?, callback: IMessageCallback? = null): Boolean {
        if (name.isNullOrBlank()) {
            callback?.onMessage("昵称不能为空！")
            return false
        }

        // Blank input was caught above, so this catches inner or edge spaces, e.g. "ab c" reports
        // the space prompt, not the character-set one.
        if (name.contains(" ")) {
            callback?.onMessage("昵称中不能包含空格！")
            return false
        }

        // A minimum of zero or less turns this check off.
        if (mMinLengthOfNickName > 0 && name.length < mMinLengthOfNickName) {
            callback?.onMessage("昵称不能太短了哟！")
            return false
        }

        // Each Chinese character counts as one, so with the default max 7 an eight-character name
        // fails here before the pattern runs.
        if (name.length > mMaxLengthOfNickName) {
            callback?.onMessage("昵称不能超过${mMaxLengthOfNickName}个字符")
            return false
        }

        if (!RegexMode.NICKNAME.toRegex().matches(name)) {
            callback?.onMessage("昵称只允许包含汉字、数字和字母！")
            return false
        }

        return true
    }

    /**
     * Login and Old pass once non-blank; only Register and New go on to length and letter-digit
     * rules, with New prefixing its prompts with 新.
     */
    fun isValidPassword(
        pwd: String?,
        pwdType: CTPasswordType,
        callback: IMessageCallback? = null
    ): Boolean {
        if (pwd.isNullOrBlank()) {
            when (pwdType) {
                CTPasswordType.Old -> callback?.onMessage("请输入原密码！")
                CTPasswordType.New ->  callback?.onMessage("请输入新密码！")
                else -> callback?.onMessage("请输入密码！")
            }

            return false
        }

        when (pwdType) {
            CTPasswordType.New, CTPasswordType.Register -> {
                val prefix =
                    if (pwdType == CTPasswordType.New) "新" else ""
                // With defaults 6..20, "ab12" fails here before the pattern is tried.
                if ((pwd.length < mMinLengthOfPwd || pwd.length > mMaxLengthOfPwd)) {
                    callback?.onMessage("${prefix}密码长度必须为${mMinLengthOfPwd}～${mMaxLengthOfPwd}位！")
                    return false
                }

                if (!RegexMode.PASSWORD.toRegex().matches(pwd)) {
                    callback?.onMessage("${prefix}密码必须是字母和数字的组合！")
                    return false
                }

                return true
            }
            else -> {}
        }

        return true
    }

    /**
     * Accepts exactly 11 digits, a leading 1, then 3-9, e.g. 13900000000; spaces or a +86 prefix
     * fail.
     */
    fun isValidPhone(phone: String?, callback: IMessageCallback? = null): Boolean {
        if (phone.isNullOrBlank()) {
            callback?.onMessage("手机号码不能为空！")
            return false
        }

        if (!RegexMode.MOBILE.toRegex().matches(phone)) {
            callback?.onMessage("请输入正确的11位手机号！")
            return false
        }

        return true
    }
}
