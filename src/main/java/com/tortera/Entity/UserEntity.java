/*
 * Holds the user's profile, their credits and their children's entries, with the fields named as
 * the server names them. Only eight fields have setters: name, telephone, sex, birth, head image,
 * city, register origin and the password-notice type. Those can be changed on the stored copy.
 * Every other field changes only when a new copy is parsed.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

import java.util.List;

/**
 * The logged-in user as the server sends it (queryTerminalUserById, login) and as the app stores it.
 */
public class UserEntity extends BaseBean {
    private String userId;
    private String userName;
    private String userNickName;
    private String sourceCode;
    /**
     * The mobile number has no setter, but the telephone beside it does.
     */
    private String userMobileNo;
    private String userTelephone;
    /**
     * Sex is a primitive int, so it reads as zero when not set.
     */
    private int userSex;
    /**
     * The birth is stored twice: userBirth, which has a setter, and birthDayStr, which does not.
     * Changing one does not change the other.
     */
    private String userBirth;
    private String userHeadImgUrl;
    private String userType;
    private String userTypeStr;
    /**
     * The city has a setter but the area does not. Changing the city leaves the old area in place.
     */
    private String userCity;
    private String userArea;
    /**
     * The credit balance is a long, and this class has no setter for it.
     */
    private long userIntegral;
    private String userIsDisable;
    private String registerOrigin;
    /**
     * These yes/no style fields are strings, not booleans. Compare them as text.
     */
    private String hasInformation;
    private String hasChildren;
    private String birthDayStr;
    private String nationality;
    private String nation;
    private String nativePlace;
    private String education;
    private String houseRegister;
    /**
     * The children's entries are returned as stored, not copied. The list can be null.
     */
    private List<UserChildEntity> infoChildren;
    /**
     * These two ints read as zero when they are not set.
     */
    private int betweenDays;
    private int noticeUserModifyPwdType;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getUserMobileNo() {
        return userMobileNo;
    }

    public String getUserTelephone() {
        return userTelephone;
    }

    public void setUserTelephone(String userTelephone) {
        this.userTelephone = userTelephone;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserTypeStr() {
        return userTypeStr;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserArea() {
        return userArea;
    }

    public long getUserIntegral() {
        return userIntegral;
    }

    public String getUserIsDisable() {
        return userIsDisable;
    }

    public String getRegisterOrigin() {
        return registerOrigin;
    }

    public void setRegisterOrigin(String registerOrigin) {
        this.registerOrigin = registerOrigin;
    }

    public String getHasInformation() {
        return hasInformation;
    }

    public String getHasChildren() {
        return hasChildren;
    }

    public String getBirthDayStr() {
        return birthDayStr;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNation() {
        return nation;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getEducation() {
        return education;
    }

    public String getHouseRegister() {
        return houseRegister;
    }

    public List<UserChildEntity> getInfoChildren() {
        return infoChildren;
    }

    public int getBetweenDays() {
        return betweenDays;
    }

    public int getNoticeUserModifyPwdType() {
        return noticeUserModifyPwdType;
    }

    public void setNoticeUserModifyPwdType(int noticeUserModifyPwdType) {
        this.noticeUserModifyPwdType = noticeUserModifyPwdType;
    }
}
