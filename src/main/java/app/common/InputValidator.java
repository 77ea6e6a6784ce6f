package app.common;

import cn.galreren.foundation.util.CTPasswordType;
import cn.galreren.foundation.util.DataValidator;

/**
 * The form checks of the screens, by DataValidator's rules. A failed check appends its message
 * to the given buffer.
 */
public abstract class InputValidator {
    private static DataValidator.IMessageCallback into(final StringBuffer message) {
        return new DataValidator.IMessageCallback() {
            @Override
            public void onMessage(String invalidMsg) {
                if (message != null) {
                    message.append(invalidMsg);
                }
            }
        };
    }

    public static boolean isPhoneNumber(String phone, StringBuffer message) {
        return DataValidator.INSTANCE.isValidPhone(phone, into(message));
    }

    public static boolean checkPhoneNumber(String phone, StringBuffer message) {
        return isPhoneNumber(phone, message);
    }

    public static boolean validatePhone(String phone, StringBuffer message) {
        return isPhoneNumber(phone, message);
    }

    public static boolean validate(String phone, StringBuffer message) {
        return isPhoneNumber(phone, message);
    }

    public static boolean isEmail(String email) {
        return DataValidator.INSTANCE.isValidEmail(email, null);
    }

    /** Only Chinese characters, letters and digits. */
    public static boolean isValid(String text) {
        return text != null && text.matches(DataValidator.RegexMode.NICKNAME);
    }

    /** Not blank, and only Chinese characters, letters and digits. */
    public static boolean isValidName(String name) {
        return name != null && !name.trim().isEmpty() && isValid(name.trim());
    }

    /** The old password given, the new one by the new-password rules, and the confirmation equal to it. */
    public static boolean checkPasswords(String oldPwd, String newPwd, String confirmPwd, StringBuffer message) {
        DataValidator.IMessageCallback callback = into(message);
        if (!DataValidator.INSTANCE.isValidPassword(oldPwd, CTPasswordType.Old, callback)
                || !DataValidator.INSTANCE.isValidPassword(newPwd, CTPasswordType.New, callback)) {
            return false;
        }
        if (confirmPwd == null || confirmPwd.trim().isEmpty()) {
            callback.onMessage("确认密码不能为空！");
            return false;
        }
        if (!newPwd.equals(confirmPwd)) {
            callback.onMessage("两次输入的密码不一致，请确认！");
            return false;
        }
        return true;
    }

    public static boolean validate(String oldPwd, String newPwd, String confirmPwd, StringBuffer message) {
        return checkPasswords(oldPwd, newPwd, confirmPwd, message);
    }
}
