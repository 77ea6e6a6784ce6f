/*
 * Holds one booking record's text fields plus a selection flag. The values are read and written
 * through plain getters and setters, and no method checks them or derives anything from them.
 */
package com.qualeria.culturalJD.object;

public class ActivityListRoomInfo  extends IObject{
    /**
     * The fields have package access, so classes in this package can read or set them without the
     * accessors.
     */
    String bookId;
    String bookStatus;
    String curDate;
    String openPeriod;
    String purpose1;
    String purpose2;
    String status;
    String userName;
    /**
     * Starts false and is set only through setSelect, apart from the booking fields.
     */
    private boolean isSelect = false;


    public String getBookId() {
        return bookId;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public String getCurDate() {
        return curDate;
    }

    public String getOpenPeriod() {
        return openPeriod;
    }

    public String getPurpose1() {
        return purpose1;
    }

    public String getPurpose2() {
        return purpose2;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }


    /**
     * Returns only the stored flag; no booking field is consulted.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public void setOpenPeriod(String openPeriod) {
        this.openPeriod = openPeriod;
    }

    public void setPurpose1(String purpose1) {
        this.purpose1 = purpose1;
    }

    public void setPurpose2(String purpose2) {
        this.purpose2 = purpose2;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
