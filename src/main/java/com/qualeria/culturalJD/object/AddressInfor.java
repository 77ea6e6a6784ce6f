/*
 * Wraps one address String, and because the field is package-private, code in this package can
 * also reach it directly.
 */
package com.qualeria.culturalJD.object;

public class AddressInfor {
    String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
