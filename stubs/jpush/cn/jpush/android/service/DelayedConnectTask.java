// Stand-in for JPush's DelayedConnectTask: asks the PushService to connect after a delay.
package cn.jpush.android.service;

public class DelayedConnectTask implements Runnable {
    private final PushService service;
    private final long delayMs;

    public DelayedConnectTask(PushService service, long delayMs) {
        this.service = service;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        service.checkConnectionState();
    }
}
