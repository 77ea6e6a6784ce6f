package com.qualeria.culturalJD.object;

/**
 * Reply envelope {"status":..,"data":..}; data is kept as JSON text for the caller to parse.
 */
public class ResultBean {

    private int status;

    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
