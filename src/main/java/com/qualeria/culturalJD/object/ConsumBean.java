/*
 * Models a response made of a status String and a list of Data records. Each record describes one
 * item with its code, counts, price, dates, location and the user's contact and address details.
 * Both levels implement Serializable, and Data is a static nested class, so it can be created and
 * serialized without an outer instance. The class only stores and returns values: it does no
 * parsing, validation or copying, and the list itself is passed by reference.
 */
package com.qualeria.culturalJD.object;

import java.io.Serializable;
import java.util.List;

public class ConsumBean implements Serializable {
    /**
     * status is free text, and nothing here maps it to success or failure, so callers decide how
     * to read it.
     */
    private String status;
    /**
     * data stays null until setData is called, so "no list" and "empty list" are different states,
     * and callers must handle both.
     */
    private List<Data> data;

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object.
     */
    public List<Data> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getData.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Data implements Serializable as well because Java serialization of the outer object writes
     * each list element, and a non-serializable element would make that write fail.
     */
    public static class Data implements Serializable {
        /**
         * Every field is a String, including counts, prices and dates such as consumNum,
         * consumPrice and consumDate, so arithmetic or sorting needs explicit parsing; for example
         * a price of "12.50" must be turned into a number before totals can be summed.
         */
        private String consumState;
        private String consumAddress;
        /**
         * consumCode and consumCodeNum are separate fields, and no link between them is enforced.
         */
        private String consumCode;
        private String consumId;
        private String consumYuTicketNum;
        private String pointAddress;
        /**
         * userProvince, userCity, userArea and userAddress are stored as separate strings and
         * never joined here, so the caller must assemble any full address.
         */
        private String userPhone;
        private String consumLocation;
        private String exchangeStatus;
        private String consumName;
        private String consumDate;
        private String consumNum;
        private String mode;
        /**
         * mentionStartTimeStr and mentionEndTimeStr are a start and an end time held as two
         * independent strings. No check orders them, so an end earlier than the start is stored as
         * given.
         */
        private String mentionStartTimeStr;
        private String userArea;
        private String hasPoint;
        private String userNameSh;
        private String userCity;
        private String consumCodeNum;
        private String mentionEndTimeStr;
        private String consumPrice;
        private String consumTotalNum;
        private String consumRole;
        private String userProvince;
        private String userAddress;

        public String getConsumAddress() {
            return consumAddress;
        }

        public String getConsumCode() {
            return consumCode;
        }

        public String getConsumCodeNum() {
            return consumCodeNum;
        }

        public String getConsumDate() {
            return consumDate;
        }

        public String getConsumId() {
            return consumId;
        }

        public String getConsumLocation() {
            return consumLocation;
        }

        public String getConsumName() {
            return consumName;
        }

        public String getConsumNum() {
            return consumNum;
        }

        public String getConsumPrice() {
            return consumPrice;
        }

        public String getConsumRole() {
            return consumRole;
        }

        public String getConsumState() {
            return consumState;
        }

        public String getConsumTotalNum() {
            return consumTotalNum;
        }

        public String getConsumYuTicketNum() {
            return consumYuTicketNum;
        }

        public String getExchangeStatus() {
            return exchangeStatus;
        }

        public String getHasPoint() {
            return hasPoint;
        }

        public String getMentionEndTimeStr() {
            return mentionEndTimeStr;
        }

        public String getMentionStartTimeStr() {
            return mentionStartTimeStr;
        }

        public String getMode() {
            return mode;
        }

        public String getPointAddress() {
            return pointAddress;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public String getUserArea() {
            return userArea;
        }

        public String getUserCity() {
            return userCity;
        }

        public String getUserNameSh() {
            return userNameSh;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserProvince() {
            return userProvince;
        }

        public void setConsumAddress(String consumAddress) {
            this.consumAddress = consumAddress;
        }

        public void setConsumCode(String consumCode) {
            this.consumCode = consumCode;
        }

        public void setConsumCodeNum(String consumCodeNum) {
            this.consumCodeNum = consumCodeNum;
        }

        public void setConsumDate(String consumDate) {
            this.consumDate = consumDate;
        }

        public void setConsumId(String consumId) {
            this.consumId = consumId;
        }

        public void setConsumLocation(String consumLocation) {
            this.consumLocation = consumLocation;
        }

        public void setConsumName(String consumName) {
            this.consumName = consumName;
        }

        public void setConsumNum(String consumNum) {
            this.consumNum = consumNum;
        }

        public void setConsumPrice(String consumPrice) {
            this.consumPrice = consumPrice;
        }

        public void setConsumRole(String consumRole) {
            this.consumRole = consumRole;
        }

        public void setConsumState(String consumState) {
            this.consumState = consumState;
        }

        public void setConsumTotalNum(String consumTotalNum) {
            this.consumTotalNum = consumTotalNum;
        }

        public void setConsumYuTicketNum(String consumYuTicketNum) {
            this.consumYuTicketNum = consumYuTicketNum;
        }

        public void setExchangeStatus(String exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }

        public void setHasPoint(String hasPoint) {
            this.hasPoint = hasPoint;
        }

        public void setMentionEndTimeStr(String mentionEndTimeStr) {
            this.mentionEndTimeStr = mentionEndTimeStr;
        }

        public void setMentionStartTimeStr(String mentionStartTimeStr) {
            this.mentionStartTimeStr = mentionStartTimeStr;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setPointAddress(String pointAddress) {
            this.pointAddress = pointAddress;
        }

        public void setUserAddress(String userAddress) {
            this.userAddress = userAddress;
        }

        public void setUserArea(String userArea) {
            this.userArea = userArea;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        public void setUserNameSh(String userNameSh) {
            this.userNameSh = userNameSh;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setUserProvince(String userProvince) {
            this.userProvince = userProvince;
        }
    }
}
