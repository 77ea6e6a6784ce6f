// Stand-in for JPush's ConnectionState: the push connection's state: a connected, b disconnected.
package cn.jpush.android.service;

public enum ConnectionState {
    a, b
}
