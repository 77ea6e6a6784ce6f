/*
 * Holds a status string and a list of records, where each record is a flat set of String fields
 * with getters and setters and no logic. Every value in a record, including price, date, counts
 * and states, is kept as a String. Callers parse or compare these values themselves, because
 * nothing here converts or checks them. The outer object carries only the status and the list, and
 * each accessor stores or returns the reference it is given unchanged.
 */
package com.qualeria.culturalShanghai.object;

import java.io.Serializable;
import java.util.List;

public class ConsumBean implements Serializable {
    /**
     * Opaque status text. This class gives it no meaning and does not check it.
     */
    private String status;

    /**
     * Null until setData is called. getData returns this same list, so a change made through the
     * returned list changes this object.
     */
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a record can be created without an outer ConsumBean instance.
     */
    public static class Data {
        private String consumLocation;
        private String consumDate;
        /**
         * Named as it stands. Like the other count fields it is a String, so the caller must parse
         * it before doing any arithmetic.
         */
        private String consumYuTicketNum;
        /**
         * Price kept as text, so its formatting and precision are exactly what was set. No
         * rounding or parsing happens here.
         */
        private String consumPrice;
        private String consumTotalNum;
        private String consumAddress;
        /**
         * Free-form state value. Any check against a known state has to be done by the caller with
         * string equality, not ==.
         */
        private String consumState;
        private String consumCodeNum;
        private String consumNum;
        private String consumCode;
        private String consumId;
        private String consumName;
        /**
         * Kept separately from consumState. Neither field is derived from or checked against the
         * other.
         */
        private String exchangeStatus;
        private String consumRole;

        /**
         * Every accessor pair below is a plain field read or write, with no validation, trimming
         * or null handling.
         */
        public String getConsumId() {
            return consumId;
        }

        public void setConsumId(String consumId) {
            this.consumId = consumId;
        }

        public String getConsumPrice() {
            return consumPrice;
        }

        public void setConsumPrice(String consumPrice) {
            this.consumPrice = consumPrice;
        }

        public String getConsumNum() {
            return consumNum;
        }

        public void setConsumNum(String consumNum) {
            this.consumNum = consumNum;
        }

        public String getConsumName() {
            return consumName;
        }

        public void setConsumName(String consumName) {
            this.consumName = consumName;
        }

        public String getConsumDate() {
            return consumDate;
        }

        public void setConsumDate(String consumDate) {
            this.consumDate = consumDate;
        }

        public String getConsumLocation() {
            return consumLocation;
        }

        public void setConsumLocation(String consumLocation) {
            this.consumLocation = consumLocation;
        }

        public String getConsumAddress() {
            return consumAddress;
        }

        public void setConsumAddress(String consumAddress) {
            this.consumAddress = consumAddress;
        }

        public String getConsumYuTicketNum() {
            return consumYuTicketNum;
        }

        public void setConsumYuTicketNum(String consumYuTicketNum) {
            this.consumYuTicketNum = consumYuTicketNum;
        }

        public String getConsumTotalNum() {
            return consumTotalNum;
        }

        public void setConsumTotalNum(String consumTotalNum) {
            this.consumTotalNum = consumTotalNum;
        }

        public String getConsumCode() {
            return consumCode;
        }

        public void setConsumCode(String consumCode) {
            this.consumCode = consumCode;
        }

        public String getConsumState() {
            return consumState;
        }

        public void setConsumState(String consumState) {
            this.consumState = consumState;
        }

        public String getConsumCodeNum() {
            return consumCodeNum;
        }

        public void setConsumCodeNum(String consumCodeNum) {
            this.consumCodeNum = consumCodeNum;
        }

        public String getConsumRole() {
            return consumRole;
        }

        public void setConsumRole(String consumRole) {
            this.consumRole = consumRole;
        }

        public String getExchangeStatus() {
            return exchangeStatus;
        }

        public void setExchangeStatus(String exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }
    }
}
