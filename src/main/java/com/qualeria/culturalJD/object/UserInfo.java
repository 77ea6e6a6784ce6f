package com.qualeria.culturalJD.object;

/**
 * The user's personal information; here only its list of children, as the child list adapters show it.
 */
public class UserInfo {

    /**
     * One child: sex ("0" boy, else girl) and birthday.
     */
    public static class ChildrenInfo {
        private String sex;
        private String birthDay;

        public String getSex() {
            return sex;
        }

        public String getBirthDay() {
            return birthDay;
        }
    }
}
