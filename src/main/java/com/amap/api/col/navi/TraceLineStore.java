/*
 * Stores the reply packs of one correction request and turns them into handler messages in pack
 * order. createLine registers a line under a session key, and addSegment stores each returned pack
 * under its pack index. sendPending then forwards every pack whose turn has come as a what 100
 * message. Once the last index is passed, it sends either a what 101 message with all points or a
 * what 102 error.
 */
package com.amap.api.col.navi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceLineStore {

	/**
	 * Packs may arrive in any order, but nextIndex names the only pack that may go next, so the
	 * handler sees packs strictly by index.
	 */
	final class TraceLine {
		/**
		 * Concatenation of every forwarded pack in index order; the finish message carries this
		 * list object itself.
		 */
		private List allPoints = new ArrayList();
		private int batchesSent = 0;
		private int lastIndex = 0;
		private int lineId = 0;
		private int nextIndex = 0;
		private HashMap segments;
		/**
		 * Filled from the fourth createLine argument (the stationary seconds from TraceManager)
		 * and passed through unchanged as arg2 of the 101 message.
		 */
		private int traceType = 0;

		/**
		 * createLine passes its arguments in a different order, so lastIndex receives createLine's
		 * third argument and this waitTime parameter its fourth.
		 */
		public TraceLine(int lineID, int lastIndex, int waitTime, HashMap segments) {
			this.lastIndex = lastIndex;
			this.segments = segments;
			this.lineId = lineID;
			this.traceType = waitTime;
		}

		/**
		 * The pack index goes in arg1 and the line id in the bundle; nextIndex and batchesSent
		 * advance together after each send.
		 */
		private void sendBatch(Handler aHandler, List segment) {
			Message msg = aHandler.obtainMessage();
			msg.obj = segment;
			msg.what = 100;
			msg.arg1 = this.nextIndex;
			Bundle bd = new Bundle();
			bd.putInt("lineID", this.lineId);
			msg.setData(bd);
			aHandler.sendMessage(msg);
			this.nextIndex++;
			this.batchesSent++;
		}

		/**
		 * arg1 carries TraceDurations.sumDuration of all points; if no pack was forwarded, an
		 * error goes out through sendError instead.
		 */
		private void sendFinished(Handler aHandler) {
			if (this.batchesSent > 0) {
				int duration = TraceDurations.sumDuration(this.allPoints);
				Message msg = aHandler.obtainMessage();
				msg.obj = this.allPoints;
				msg.what = 101;
				msg.arg1 = duration;
				msg.arg2 = this.traceType;
				Bundle bd = new Bundle();
				bd.putInt("lineID", this.lineId);
				msg.setData(bd);
				aHandler.sendMessage(msg);
				return;
			}
			TraceLineStore.sendError(aHandler, this.lineId, "\u8f68\u8ff9\u70b9\u592a\u5c11\u6216\u8ddd\u79bb\u592a\u8fd1,\u8f68\u8ff9\u7ea0\u504f\u5931\u8d25");
		}

		public final HashMap getSegments() {
			return this.segments;
		}

		/**
		 * Example with lastIndex 2 and packs 0 and 2 stored: pack 0 is sent, the loop stops at
		 * missing pack 1, and pack 2 waits for a later call. The finish message follows only once
		 * nextIndex passes lastIndex.
		 */
		public final void sendPending(Handler aHandler) {
			for (int i = this.nextIndex; i <= this.lastIndex; i++) {
				List segment = (List) this.segments.get(i);
				if (segment == null) {
					break;
				}
				this.allPoints.addAll(segment);
				sendBatch(aHandler, segment);
			}
			if (this.nextIndex == this.lastIndex + 1) {
				sendFinished(aHandler);
			}
		}
	}

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile TraceLineStore instance = null;
	private Map lines = null;

	public TraceLineStore() {
		this.lines = Collections.synchronizedMap(new HashMap());
	}

	public static TraceLineStore getInstance() {
		if (instance == null) {
			synchronized (TraceLineStore.class) {
				if (instance == null) {
					instance = new TraceLineStore();
				}
			}
		}
		return instance;
	}

	/**
	 * Errors use what 102 with the reason as the object; TraceResultHandler turns them into
	 * onRequestFailed.
	 */
	public static void sendError(Handler aHandler, int lineID, String reason) {
		Message msg = aHandler.obtainMessage();
		msg.obj = reason;
		msg.what = 102;
		Bundle bd = new Bundle();
		bd.putInt("lineID", lineID);
		msg.setData(bd);
		aHandler.sendMessage(msg);
	}

	public final synchronized TraceLine getLine(String key) {
		if (this.lines != null) {
			return (TraceLine) this.lines.get(key);
		}
		return null;
	}

	/**
	 * Replaces any line already stored under the same key, discarding its packs.
	 */
	public final synchronized void createLine(String lineID, int i, int waitTime, int lastIndex) {
		if (this.lines != null) {
			this.lines.put(lineID, new TraceLine(i, waitTime, lastIndex, new HashMap(16)));
		}
	}

	/**
	 * The line must already exist under lineID, or the put throws NullPointerException; key is the
	 * pack index sendPending looks up.
	 */
	public final synchronized void addSegment(String lineID, int key, List segment) {
		if (this.lines != null) {
			((TraceLine) this.lines.get(lineID)).getSegments().put(key, segment);
		}
	}
}
