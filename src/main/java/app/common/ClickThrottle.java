/*
 * Rate-limits clicks app-wide: a call within 1500 ms of the last accepted one shows a toast and
 * returns false.
 */
package app.common;

public abstract class ClickThrottle {
  private static long lastClickTime = 0;
  private static int minIntervalMillis = 1500;

  public static synchronized Boolean allowClick() {
    long now = System.currentTimeMillis();
    if (now - lastClickTime < minIntervalMillis) {
      ToastUtils.showMessage("亲，你点的太快啦。休息一下吧！");
      return false;
    }
    lastClickTime = now;
    return true;
  }
}
