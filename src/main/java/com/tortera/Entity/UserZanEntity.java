/*
 * Holds basic profile fields of one user as raw strings, and turns the stored sex code into a
 * display label when it is read.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

public class UserZanEntity extends BaseBean {

    private String userId;
    private String userName;
    private String userSex;
    private String userHeadImgUrl;
    private String userBirth;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        // Returns the male label only for the exact string "1"; null, "0", "2" and any other value
        // all give the female label. The setter stores the raw code, so passing a getter result
        // back into setUserSex stores a label, and because that label is not "1" it later reads as
        // female.
        if (userSex != null && userSex.equals("1")) {
            return "男";
        } else {
            return "女";
        }
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }
}
