// Stand-in for JPush's InAppMessage: a message to show inside the app.
package cn.jpush.android.data;

public class InAppMessage {
    public boolean isShowable;
    public boolean handled;
}
