/*
 * Traces the route to a host by running the system ping once per TTL, starting at 1 and stepping
 * up to 20, each run in its own AsyncTask. Each run parses the replying address, its host name and
 * a time into a PingResult, posts its text through the Handler to the listener and appends it to
 * resultBuffer; onPostExecute then starts the next TTL or, after 20, posts an end marker. ttl,
 * pingTime, pingedIp and lastResult are Pinger fields shared by every task, and the TTL-1 run
 * records the destination address later hops are compared with.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class Pinger {
    /**
     * Milliseconds from starting the ping process until a line mentioning from or From was read;
     * keeps its previous value when no such line arrives.
     */
    private float pingTime;
    private int ttl = 1;
    /**
     * The target address parsed at TTL 1 for this Pinger.
     */
    private String pingedIp;
    private PingResult lastResult = null;
    StringBuffer resultBuffer = new StringBuffer();
    Context context;
    PingListener listener = null;

    public Pinger(Context context, PingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static String parseSource(String result) {
        String ip;
        if (result.contains("From")) {
            result = result.substring(result.indexOf("From") + 5);
            if (result.contains("(")) {
                ip = result.substring(result.indexOf("(") + 1, result.indexOf(")"));
            } else {
                result = result.substring(0, result.indexOf("\n"));
                ip = result.substring(0, (result.contains(":") ? result.indexOf(":") : result.indexOf(" ")));
            }
        } else {
            ip = result.substring(result.indexOf("(") + 1, result.indexOf(")"));
        }
        return ip;
    }

    private static String parsePingAddress(String pingReturnStr) {
        return pingReturnStr.contains("PING") ? pingReturnStr.substring(pingReturnStr.indexOf("(") + 1, pingReturnStr.indexOf(")")) : "";
    }

    private static String parseTime(String pingReturnStr) {
        String time = "";
        // For example "time=12.3 ms" gives "12.3"; output without time= gives an empty string.
        if (pingReturnStr.contains("time=")) {
            pingReturnStr = pingReturnStr.substring(pingReturnStr.indexOf("time=") + 5);
            time = pingReturnStr.substring(0, pingReturnStr.indexOf(" "));
        }
        return time;
    }

    /**
     * Only checked in handleResult, so a ping already running still delivers its result; only the
     * next TTL is not started.
     */
    public final void cancel() {
        cancelled = true;
    }

    public final void ping(String host) {
        new PingTask(30, host).execute();
    }

    final class PingResult {
        String ip;
        String hostName;
        float time;
        int ttl;

        public PingResult(int ttl, String hostName, String ip, float time) {
            this.hostName = hostName;
            this.ip = ip;
            this.time = time;
            this.ttl = ttl;
        }

        public final String getIp() {
            return this.ip;
        }

        public final void setHostName(String hostName) {
            this.hostName = hostName;
        }

        @Override
        public final String toString() {
            if (this.ttl == 20 || !TextUtils.equals(this.ip, pingedIp)) {
                return this.ttl + ":time=" + this.time + "    ip='" + this.ip + "\n";
            } else {
                return this.ttl + ":\n";
            }
        }
    }

    private final class PingTask extends AsyncTask {
        private int attempt;
        private String host;

        public PingTask(int attempt, String host) {
            this.attempt = attempt;
            this.host = host;
        }

        private String runPing() {
            String result;
            try {
                result = execPing(this.host);
            } catch (IOException e) {
                e.printStackTrace();
                return "";

            }
            PingResult pingResult;
            // When the output contains "100%" but not "exceed" the measured pingTime is used;
            // otherwise the reply's own time= value is parsed only when ttl equals attempt.
            if (result.contains("100%") && !result.contains("exceed")) {
                pingResult = new PingResult(ttl, "", parseSource(result), pingTime);
            } else {
                pingResult = new PingResult(ttl, "", parseSource(result), ttl == this.attempt ? Float.parseFloat(parseTime(result)) : pingTime);
            }

            try {
                // Reverse lookup of the parsed address; on failure the empty host name stays.
                pingResult.setHostName(InetAddress.getByName(pingResult.getIp()).getHostName());
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

            lastResult = pingResult;
            Message msg = Message.obtain();
            msg.obj = pingResult.toString();
            handler.sendMessage(msg);
            resultBuffer.append(pingResult.toString());

            return result;
        }

        private String execPing(String host) throws IOException {
            // Rejects a host beginning with "-" so it cannot be read as a ping option; the array
            // form of exec passes it as one argument with no shell.
            if (host == null || host.trim().startsWith("-")) {
                throw new IOException("invalid host");
            }
            String[] pingCommand = {"ping", "-c", "1", "-t", String.valueOf(ttl), host.trim()};
            long d = System.nanoTime();
            Process process = Runtime.getRuntime().exec(pingCommand);
            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String tmpPingString = "";
            String tmp = "";
            while ((tmp = input.readLine()) != null) {
                tmpPingString += tmp + "\n";
                if (tmp.contains("From") || tmp.contains("from"))
                    pingTime = (System.nanoTime() - d) / 1000000f;
            }
            process.destroy();
            // Empty output makes runPing return an empty string, which ends the trace in
            // handleResult.
            if (tmpPingString.equals(""))
                throw new IOException("no ping output");
            if (ttl == 1)
                pingedIp = parsePingAddress(tmpPingString);
            return tmpPingString;
        }

        private void handleResult(String result) {
            if (cancelled) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if (lastResult != null && lastResult.getIp().equals(pingedIp)) {
                // Below 20 the next hop is probed by a new task after raising ttl; at 20 a fixed
                // end marker string is posted instead.
                if (ttl < 20) {
                    ttl++;
                    new PingTask(this.attempt, host).execute();
                } else {
                    Message msg = Message.obtain();
                    msg.obj = "\u7ed3\u675f";
                    handler.sendMessage(msg);
                }
            } else {
                if (ttl < 20) {
                    ttl++;
                    new PingTask(this.attempt, host).execute();
                } else {
                    Message msg = Message.obtain();
                    msg.obj = "\u7ed3\u675f";
                    handler.sendMessage(msg);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return this.runPing();
        }

        @Override
        protected final void onPostExecute(Object result) {
            handleResult((String) result);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread
     * building the Pinger, which must have one; listener calls run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (listener != null) {
                listener.onResult((String) msg.obj);
            }
        }
    };
    boolean cancelled = false;

    public interface PingListener {
        void onResult(String result);
    }
}
