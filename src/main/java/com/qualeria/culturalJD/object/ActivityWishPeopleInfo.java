package com.qualeria.culturalJD.object;

import java.util.ArrayList;

/**
 * The users who made a wish for an activity, and how many wishes it has.
 */
public class ActivityWishPeopleInfo {

    private String wishTotal;

    private ArrayList<UserInfo> userInfo;

    public void setWishTotal(String wishTotal) {
        this.wishTotal = wishTotal;
    }

    public void setUserInfo(ArrayList<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * One user who made a wish: avatar, name and sex.
     */
    public static class UserInfo {

        private String userHeadImgUrl;

        private String userName;

        private String userSex;

        public String getUserHeadImgUrl() {
            return userHeadImgUrl;
        }

        public void setUserHeadImgUrl(String userHeadImgUrl) {
            this.userHeadImgUrl = userHeadImgUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }
    }
}
