/*
 * Mutable holder for an int type, a name, and payload and checksum byte arrays, all stored as
 * given.
 */
package com.amap.api.col.navi;

public final class NaviDataPacket {

    public int type;

    public byte[] payload;

    public String name;

    public byte[] checksum;

    public NaviDataPacket(int type, byte[] payload, String name, byte[] checksum) {
        this.type = type;
        this.payload = payload;
        this.name = name;
        this.checksum = checksum;
    }
}
