/*
 * Records a live track from a location provider and keeps a corrected version of it current for a
 * TraceStatusListener. Each new distinct fix is appended to locations under its lock, and every
 * traceStatusInterval fixes submitBatch sends the latest window of at most 50 points through
 * queryProcessedTrace. TraceProcessTask runs on processExecutor, filters and converts the points,
 * and hands packs of them to requestExecutor. Replies reach TraceResultHandler on the main looper,
 * which calls the listener set by the task that ran last. CorrectionListener merges replies into
 * correctedPoints, latestCorrectedPoints and resultPoints, then reports the result.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.LBSTraceBase;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceStatusListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class TraceManager implements LocationSource.OnLocationChangedListener, LBSTraceBase {

	/**
	 * Listener for live tracking; it keeps the points of the window it sent so a failed request
	 * can fall back on them.
	 */
	final class CorrectionListener implements TraceListener {
		private final List originalPoints;

		public CorrectionListener(List adaptedPoints) {
			this.originalPoints = adaptedPoints;
		}

		private void applyResult(int lineID, List correctedPoints) {
			try {
				synchronized (TraceManager.this.latestCorrectedPoints) {
					TraceManager.this.latestCorrectedPoints.clear();
					TraceManager.this.latestCorrectedPoints.addAll(correctedPoints);
				}
				TraceManager.this.resultPoints.clear();
				if (lineID == 0) {
					TraceManager.this.resultPoints.addAll(TraceManager.this.latestCorrectedPoints);
				} else {
					TraceManager.this.resultPoints.addAll(TraceManager.this.correctedPoints);
					TraceManager.this.resultPoints.addAll(TraceManager.this.latestCorrectedPoints);
				}
				TraceManager.this.statusListener.onTraceStatus(
						TraceManager.this.locations, TraceManager.this.resultPoints, "\u7ea0\u504f\u6210\u529f");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinished(int lineID, List correctedPoints, int distance, int waittime) {
			applyResult(lineID, correctedPoints);
		}

		@Override
		public void onRequestFailed(int lineID, String errorInfo) {
			// On failure the previous corrected points are kept and the raw positions of the last
			// traceStatusInterval sent points are appended. With interval 5 and 12 sent points,
			// indices 7 to 11 are added; with 5 or fewer points, none are.
			List correctedPoints = new ArrayList();
			if (TraceManager.this.latestCorrectedPoints != null) {
				correctedPoints.addAll(TraceManager.this.latestCorrectedPoints);
			}
			List originLocations = this.originalPoints;
			if (originLocations != null) {
				int originSize = originLocations.size();
				if (this.originalPoints.size() > TraceManager.this.traceStatusInterval) {
					for (int i = originSize - TraceManager.this.traceStatusInterval; i < originSize; i++) {
						TraceLocation location = (TraceLocation) this.originalPoints.get(i);
						if (location != null) {
							correctedPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));
						}
					}
				}
			}
			// The fallback goes through applyResult, so the listener sees it with the same status
			// text as a success.
			applyResult(lineID, correctedPoints);
		}

		@Override
		public void onTraceProcessing(int lineID, int index, List segments) {
		}
	}

	/**
	 * Bound to the main looper, so listener callbacks run on the main thread. It holds one
	 * listener, replaced by each TraceProcessTask when it starts, so replies go to whichever
	 * listener was set last.
	 */
	static final class TraceResultHandler extends Handler {
		private TraceListener mTraceLister;

		public TraceResultHandler(Looper mainLooper) {
			super(mainLooper);
		}

		public void setListener(TraceListener lis) {
			this.mTraceLister = lis;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (this.mTraceLister == null) {
					return;
				}
				// Messages without a bundle are dropped; every sender in TraceLineStore writes the
				// lineID key.
				Bundle b = msg.getData();
				if (b == null) {
					return;
				}
				int lineID = b.getInt("lineID");
				switch (msg.what) {
					case 100: /* 批量纠偏信息回调 */
						List<LatLng> tracePoints = (List<LatLng>) msg.obj;
						this.mTraceLister.onTraceProcessing(lineID, msg.arg1, tracePoints);
						return;
					case 101: /* 本段纠偏信息回调 */
						List<LatLng> points = (List<LatLng>) msg.obj;
						this.mTraceLister.onFinished(lineID, points, msg.arg1, msg.arg2);
						return;
					case 102:
						String err = (String) msg.obj;
						this.mTraceLister.onRequestFailed(lineID, err);
						return;
					default:
						return;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One correction request on processExecutor; the session id keys its line in TraceLineStore,
	 * while lineID is the caller's id echoed in every reply.
	 */
	final class TraceProcessTask extends NetworkTask {
		private List copies;
		private int traceType;
		private int lineID;
		private List locations;
		private String sessionId;
		private TraceListener listener;

		public TraceProcessTask(int lineId, List locations2, int type, TraceListener listener2) {
			this.copies = new ArrayList();
			this.traceType = type;
			this.lineID = lineId;
			this.locations = locations2;
			this.sessionId = SessionIds.next();
			this.listener = listener2;
		}

		/**
		 * Adds up seconds spent standing still: consecutive non-null points with speed under 0.01
		 * form a run, and a moving point closes the run and adds its span. Example: standing
		 * points at 1000, 4000 and 9000 ms, then a moving one, add 8. Null points neither close
		 * nor extend a run, and a run still open at the end is not counted.
		 */
		private int sumStationaryDuration() {
			if (this.locations == null || this.locations.size() == 0) {
				return 0;
			}
			int duration = 0;
			List lacationSegs = new ArrayList();
			for (TraceLocation aLocation : (List<TraceLocation>) this.locations) {
				if (aLocation != null) {
					if (aLocation.getSpeed() < 0.01d) {
						lacationSegs.add(aLocation);
					} else {
						duration += segmentDuration(lacationSegs);
						lacationSegs.clear();
					}
				}
			}
			return duration;
		}

		/**
		 * A run needs two points to have a span; times are in milliseconds, so the difference is
		 * truncated to whole seconds.
		 */
		private static int segmentDuration(List locations2) {
			int size2 = locations2.size();
			if (size2 <= 1) {
				return 0;
			}
			TraceLocation start = (TraceLocation) locations2.get(0);
			TraceLocation end = (TraceLocation) locations2.get(size2 - 1);
			if (start == null || end == null) {
				return 0;
			}
			return (int) ((end.getTime() - start.getTime()) / 1000);
		}

		@Override
		public void runTask() {
			try {
				// The shared handler is pointed at this task's listener before any pack is sent.
				TraceManager.this.resultHandler.setListener(this.listener);
				int waittime = sumStationaryDuration();
				// With fewer than two input points, no packs are built and an error is reported
				// instead.
				if (this.locations != null && this.locations.size() >= 2) {
					for (TraceLocation aLocation : (List<TraceLocation>) this.locations) {
						TraceLocation trace2 = aLocation.copy();
						// Only copies with both latitude and longitude above zero are kept, so the
						// pack sizes below use the filtered count.
						if (trace2 != null && trace2.getLatitude() > 0.0d && trace2.getLongitude() > 0.0d) {
							this.copies.add(trace2);
						}
					}
					// Packs hold at most 500 points, the next-to-last pack leaves at least 2, and the
					// last pack takes whatever remains. 1000 copies give index 1 (500 + 500), 502
					// give index 1 (500 + 2), and 501 give index 1 (499 + 2). Java integer
					// division truncates toward zero, so fewer than 2 copies give index 0.
					int lastPackIndex = (this.copies.size() - 1) / 500;
					// Registers the line before any pack goes out, with lastPackIndex as its last
					// index and the stationary seconds as its pass-through value.
					TraceLineStore.getInstance().createLine(this.sessionId, this.lineID, lastPackIndex, waittime);
					int curPackSize = 500;
					int i = 0;
					// Each pack removes its points from the front of copies, so the sizes read for
					// the last two packs are what remains. Example with 1200 copies: lastPackIndex
					// is 2, pack 0 takes 500, pack 1 takes min(500, 698) = 500, and pack 2 takes
					// the last 200.
					while (i <= lastPackIndex) {
						if (i == lastPackIndex) {
							curPackSize = this.copies.size();
						} else if (i == lastPackIndex - 1) {
							curPackSize = Math.min(500, this.copies.size() - 2);
						}
						List<TraceLocation> path = new ArrayList<>();
						int j = 0;
						while (j < curPackSize) {
							TraceLocation trace = (TraceLocation) this.copies.remove(0);
							if (trace != null) {
								// Type 1 keeps coordinates unchanged; types 3 and 2 set the
								// converter's source first. Any other type converts with whatever
								// source the shared converter was last given, and a null
								// conversion leaves the point as it was.
								if (this.traceType != 1) {
									if (this.traceType == 3) {
										TraceManager.this.coordinateConverter.from(CoordinateConverter.CoordType.BAIDU);
									} else if (this.traceType == 2) {
										TraceManager.this.coordinateConverter.from(CoordinateConverter.CoordType.GPS);
									}
									LatLng latLng = new LatLng(trace.getLatitude(), trace.getLongitude());
									TraceManager.this.coordinateConverter.coord(latLng);
									LatLng aMapCoord = TraceManager.this.coordinateConverter.convert();
									if (aMapCoord != null) {
										trace.setLatitude(aMapCoord.latitude);
										trace.setLongitude(aMapCoord.longitude);
									}
								}
								path.add(trace);
							}
							j++;
						}
						// Only packs of 2 to 500 points are submitted, each tagged with its pack
						// index i.
						if (path.size() >= 2 && path.size() <= 500) {
							final TraceSegmentTask requestTask = new TraceSegmentTask(TraceManager.this.context, TraceManager.this.resultHandler, path, this.sessionId, this.lineID, i);
							TraceManager.this.requestExecutor.execute(new NetworkTask() {
								@Override
								public void runTask() {
									requestTask.run();
								}
							});
							// The pause follows only a submitted pack, spacing out the requests by
							// 50 ms.
							try {
								Thread.sleep(50);
							} catch (InterruptedException e5) {
								e5.printStackTrace();
							}
						}
						i++;
					}
					return;
				}
				TraceLineStore.getInstance();
				TraceLineStore.sendError(TraceManager.this.resultHandler, this.lineID, "\u8f68\u8ff9\u70b9\u592a\u5c11\u6216\u8ddd\u79bb\u592a\u8fd1,\u8f68\u8ff9\u7ea0\u504f\u5931\u8d25");
			} catch (Throwable e2) {
				e2.printStackTrace();
			}
		}
	}


	private Context context;
	private CoordinateConverter coordinateConverter;
	/**
	 * 纠偏过程中的实时定位点对应的纠偏点列表
	 */
	private List correctedPoints;
	int processorCount;
	private TaskExecutor2 processExecutor;
	private BlockingQueue processQueue;
	/**
	 * Running total of fixes counted into batches; clearTrace resets it.
	 */
	private int processedCount;
	private TraceLocation lastLocation;
	/**
	 * Time of the last fix or of startTrace, the base for the 30 second timeout check.
	 */
	private long lastLocationTime;
	/**
	 * Read only when startTrace creates the provider, so a change takes effect only after
	 * stopTrace and a new start.
	 */
	private long locationInterval;
	private LocationProvider locationProvider;
	private List locations;
	/**
	 * 最新一次纠偏返回的纠偏点列表
	 */
	private List latestCorrectedPoints;
	/**
	 * Fixes added since the last batch; reaching traceStatusInterval triggers submitBatch.
	 */
	private int pendingCount;
	private TraceResultHandler resultHandler;
	/**
	 * 已纠偏点+最新纠偏点列表
	 */
	private List resultPoints;
	private TaskExecutor2 requestExecutor;
	private BlockingQueue requestQueue;
	private TraceStatusListener statusListener;
	/**
	 * 轨迹纠偏的间隔
	 */
	private int traceStatusInterval;

	public TraceManager(Context context) {
		this.locationInterval = 2000;
		this.traceStatusInterval = 5;
		this.locations = new ArrayList();
		this.pendingCount = 0;
		this.processedCount = 0;
		this.lastLocationTime = 0;
		this.lastLocation = null;
		this.correctedPoints = new ArrayList();
		this.resultPoints = new ArrayList();
		this.latestCorrectedPoints = new ArrayList();
		// Both executors get twice the processor count and their own queue; a handler bound to the
		// main looper can be built from any thread.
		this.processorCount = Runtime.getRuntime().availableProcessors();
		this.processQueue = new LinkedBlockingQueue();
		this.requestQueue = new LinkedBlockingQueue();
		this.context = context.getApplicationContext();
		this.coordinateConverter = new CoordinateConverter(this.context);
		this.resultHandler = new TraceResultHandler(Looper.getMainLooper());
		ServiceHub.getInstance().register(this.context);
		this.processExecutor = TaskExecutorFactory.create(this.processorCount * 2, this.processQueue, "AMapTraceManagerProcess");
		this.requestExecutor = TaskExecutorFactory.create(this.processorCount * 2, this.requestQueue, "AMapTraceManagerRequest");
	}

	/**
	 * Drops tasks still waiting in both queues and resets the counters under the locations lock,
	 * which onLocationChanged holds while appending.
	 */
	private void clearTrace() {
		this.processQueue.clear();
		this.requestQueue.clear();
		if (this.locations != null) {
			synchronized (this.locations) {
				if (this.locations != null) {
					this.locations.clear();
				}
				this.processedCount = 0;
				this.pendingCount = 0;
				this.lastLocationTime = 0;
				this.lastLocation = null;
			}
		}
		this.correctedPoints.clear();
		synchronized (this.latestCorrectedPoints) {
			this.latestCorrectedPoints.clear();
		}
		this.resultPoints.clear();
	}

	/**
	 * Plain Euclidean distance on raw coordinate values, in the units of its inputs; (0,0) to
	 * (3,4) gives 5.
	 */
	private static double distance(double x1, double y1, double x2, double y2) {
		double dx;
		double dy;
		if (x1 > x2) {
			dx = x1 - x2;
		} else {
			dx = x2 - x1;
		}
		if (y1 > y2) {
			dy = y1 - y2;
		} else {
			dy = y2 - y1;
		}
		return Math.sqrt((dx * dx) + (dy * dy));
	}

	private void submitBatch() {
		final int listSize = this.locations.size();
		if (listSize < this.traceStatusInterval) {
			return;
		}
		if (listSize <= 50) {
			List locations2 = new ArrayList(this.locations);
			queryProcessedTrace(0, locations2, 1, new CorrectionListener(locations2));
			return;
		}
		int targetIndex = listSize - 50;
		if (targetIndex < 0) {
			return;
		}
		correctPoints(new ArrayList(this.locations.subList(Math.max(0, targetIndex - this.traceStatusInterval), targetIndex)));
		List locations2 = new ArrayList(this.locations.subList(targetIndex, listSize));
		queryProcessedTrace(targetIndex, locations2, 1, new CorrectionListener(locations2));
	}

	/**
	 * Moves corrected points from the front of latestCorrectedPoints to correctedPoints until they
	 * cover the path length of locationSegment. Example: a segment 10 long and points at running
	 * distances 0, 4, 8 and 12 move the first three. The first non-null point always moves, null
	 * entries are removed, and nothing moves if either list is empty.
	 */
	private void correctPoints(List locationSegment) {
		synchronized (this.latestCorrectedPoints) {
			if (locationSegment.size() <= 0 || this.latestCorrectedPoints.size() <= 0) {
				return;
			}
			double correctedDistance;
			LatLng lastTarget = null;
			Iterator targetIterator = this.latestCorrectedPoints.iterator();
			correctedDistance = 0;
			TraceLocation lastLocation = null;

			double locationDistance = 0;
			for (TraceLocation location : (List<TraceLocation>) locationSegment) {
				if (location != null) {
					if (lastLocation != null) {
						double segmentDistance = distance(lastLocation.getLatitude(), lastLocation.getLongitude(), location.getLatitude(), location.getLongitude());
						if (segmentDistance > 100.0) {
							// jumps are skipped without moving the reference point
							continue;
						}
						locationDistance += segmentDistance;
					}
					lastLocation = location;
				}
			}
			while (targetIterator.hasNext()) {
				LatLng currentTarget = (LatLng) targetIterator.next();
				if (currentTarget == null) {
					targetIterator.remove();
					continue;
				} else if (lastTarget == null) {
					this.correctedPoints.add(currentTarget);
					targetIterator.remove();
				} else {
					correctedDistance += distance(lastTarget.latitude, lastTarget.longitude, currentTarget.latitude, currentTarget.longitude);
					if (correctedDistance < locationDistance) {
						this.correctedPoints.add(currentTarget);
						targetIterator.remove();
					} else {
						return;
					}
				}
				lastTarget = currentTarget;
			}
		}
	}

	/**
	 * Exact equality on both coordinates; with no previous fix, nothing counts as a repeat.
	 */
	private static boolean isSameLocation(TraceLocation lastLocation, TraceLocation location) {
		if (lastLocation == null) {
			return false;
		}
		return 
				lastLocation.getLatitude() == location.getLatitude() && 
				lastLocation.getLongitude() == location.getLongitude();
	}

	/**
	 * Clearing the field lets a later startTrace build a new provider.
	 */
	private void stopLocation() {
		if (this.locationProvider != null) {
			this.locationProvider.deactivate();
			this.locationProvider = null;
		}
	}

	@Override
	public final void destroy() {
		try {
			stopTrace();
			if (this.processExecutor != null) {
				this.processExecutor.shutdown();
				this.processExecutor = null;
			}
			if (this.requestExecutor != null) {
				this.requestExecutor.shutdown();
				this.requestExecutor = null;
			}
			this.locations = null;
			this.statusListener = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.context = null;
		this.coordinateConverter = null;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (this.statusListener != null) {
			try {
				// A timeout is noticed only when a fix arrives more than 30 seconds after the
				// previous fix or startTrace, and is reported with null lists.
				if (System.currentTimeMillis() - this.lastLocationTime >= 30000 && this.statusListener != null) {
					this.statusListener.onTraceStatus(null, null, "\u5b9a\u4f4d\u8d85\u65f6");
				}
				this.lastLocationTime = System.currentTimeMillis();
				Bundle locBundle = location.getExtras();
				// Fixes with a nonzero error code are ignored.
				if (locBundle.getInt("errorCode") != 0) {
					locBundle.getString("errorInfo");
				} else {
					synchronized (this.locations) {
						TraceLocation aLocation = new TraceLocation(location.getLatitude(), location.getLongitude(), location.getSpeed(), location.getBearing(), location.getTime());
						// A fix at exactly the previous position is dropped and does not count
						// toward the batch.
						if (isSameLocation(this.lastLocation, aLocation)) {
							return;
						}
						this.locations.add(aLocation);
						this.lastLocation = aLocation;
						this.pendingCount++;
						// With interval 5, every fifth new distinct fix sends a batch and restarts
						// the count.
						if (this.pendingCount >= this.traceStatusInterval) {
							this.processedCount += this.pendingCount;
							submitBatch();
							this.pendingCount = 0;
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void queryProcessedTrace(int lineID, List locations2, int type, TraceListener listener) {
		try {
			// type selects the conversion in TraceProcessTask: 1 for none, 2 for a GPS source, 3
			// for a BAIDU source.
			this.processExecutor.execute(new TraceProcessTask(lineID, locations2, type, listener));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void setLocationInterval(long timeInterval) {
		this.locationInterval = timeInterval;
	}

	@Override
	public final void setTraceStatusInterval(int traceStatusInterval2) {
		// Values below 2 become 2, so each batch meets the two-point minimum TraceProcessTask
		// needs before it sends anything.
		this.traceStatusInterval = Math.max(traceStatusInterval2, 2);
	}

	@Override
	public final void startTrace(TraceStatusListener listener) {
		if (this.context == null) {
			return;
		}
		// Restarting the timeout clock here keeps the first fix from being reported as late; while
		// a provider exists, a second call only replaces the listener.
		this.lastLocationTime = System.currentTimeMillis();
		this.statusListener = listener;
		if (this.locationProvider == null) {
			this.locationProvider = new LocationProvider(this.context);
			this.locationProvider.setInterval(this.locationInterval);
			this.locationProvider.activate(this);
		}
	}

	@Override
	public final void stopTrace() {
		stopLocation();
		clearTrace();
	}
}
