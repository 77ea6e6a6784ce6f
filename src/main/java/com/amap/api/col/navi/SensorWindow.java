/*
 * Resamples an irregular stream of timestamped six-value readings into fixed 40 ms windows and
 * reports each window's time-weighted average through SampleCallback. addSample appends readings,
 * clears the buffer after a gap above 200 ms, and closes every window the newest timestamp has
 * passed. computeWindow averages the samples overlapping a window and trims consumed ones into a
 * small Sample pool. Timestamps are nanoseconds.
 */
package com.amap.api.col.navi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class SensorWindow {

    // 采样数据列表
    private List samples = new ArrayList();

    // 采样数据对象池
    SamplePool samplePool = new SamplePool();

    // 下一个窗口结束时间
    private long nextWindowEnd = -1;

    // 平均采样数据
    float[] averaged = new float[6];

    // 回调接口
    private SampleCallback callback;

    /**
     * 构造函数
     * @param callback 采样回调接口
     */
    public SensorWindow(SampleCallback callback) {
        this.callback = callback;
    }

    /**
     * 清空采样数据
     */
    private void clearSamples() {
        this.samples.clear();
        this.nextWindowEnd = -1;
    }

    /**
     * 更新窗口结束时间
     */
    private void updateWindowEnd(long timestamp) {
        // Rounds up to the next 40 ms boundary. For example, 95 ms gives 120 ms, and an exact 80
        // ms gives 120 ms, not 80.
        if (timestamp % 40000000 == 0) {
            this.nextWindowEnd = timestamp + 40000000;
        } else {
            this.nextWindowEnd = ((long)Math.ceil((double)timestamp / 40000000.0)) * 40000000;
        }
    }

    /**
     * 计算窗口内采样数据的平均值
     */
    private void computeWindow(long windowStart, long windowEnd) {
        // Each consecutive pair overlapping the window is clipped to it and weighted by the
        // overlap length. The sum is divided by the total overlap, and the callback fires only if
        // some overlap exists.
        int i;
        for (i = 0; i < 6; i++) {
            this.averaged[i] = 0.0F;
        }

        i = -1;
        long total = 0L;

        for (int si = 1; si < this.samples.size(); si++) {
            Sample prev = (Sample)this.samples.get(si - 1);
            Sample curr = (Sample)this.samples.get(si);
            long delta = curr.timestamp - prev.timestamp;
            if (delta > 0L && curr.timestamp > windowStart && prev.timestamp < windowEnd) {
                long t0 = Math.max(prev.timestamp, windowStart);
                long t1 = Math.min(curr.timestamp, windowEnd);
                long interval = t1 - t0;

                total += interval;
                i = si;

                for (int j = 0; j < 6; j++) {
                    // Linear interpolation at the midpoint of the clipped span. For example,
                    // values 0 at 0 ms and 4 at 40 ms over window 0–40 ms give 2.
                    float value = prev.values[j] + (curr.values[j] - prev.values[j]) / delta * ((float)interval * 0.5F + t0 - prev.timestamp);
                    this.averaged[j] += value * (float)interval;
                }
            }
        }

        if (this.callback != null && total != 0L) {
            for (int j = 0; j < 6; j++) {
                this.averaged[j] /= (float)total;
            }

            this.callback.onSample(windowEnd, this.averaged);
        }

        // i is the later sample of the last overlapping pair; removing the i−1 oldest leaves that
        // pair's earlier sample first, so the next window can still interpolate from it.
        for (int k = 0; k < i - 1; k++) {
            Sample first = (Sample)this.samples.remove(0);
            this.samplePool.recycle(first);
        }
    }

    /**
     * 添加新的采样数据
     */
    public final void addSample(long timestamp, float[] values) {
        // A gap above 200 ms discards old samples, so no window interpolates across it.
        if (this.samples.size() > 0 && timestamp - ((Sample)this.samples.get(this.samples.size() - 1)).timestamp > 200000000L) {
            this.clearSamples();
        }

        // Caps the buffer near 126 entries and re-aligns the window end if the dropped sample left
        // the next window already behind.
        if (this.samples.size() > 125L) {
            this.samples.remove(0);
            if (((Sample)this.samples.get(0)).timestamp > this.nextWindowEnd) {
                this.updateWindowEnd(((Sample)this.samples.get(0)).timestamp);
            }
        }

        Sample sample = this.samplePool.obtain();
        sample.set(timestamp, values);
        this.samples.add(sample);
        if (this.nextWindowEnd < 0L) {
            this.updateWindowEnd(timestamp);
        }

        // One sample can close several windows. For example, with the end at 120 ms, a sample at
        // 210 ms closes 80–120 and 120–160, then 160–200, leaving the end at 240.
        for (; this.samples.size() >= 2 && ((Sample)this.samples.get(this.samples.size() - 1)).timestamp > this.nextWindowEnd; this.nextWindowEnd += 40000000L) {
            this.computeWindow(this.nextWindowEnd - 40000000L, this.nextWindowEnd);
        }
    }

    // 回调接口
    interface SampleCallback {
        void onSample(long timestamp, float[] values);
    }

    // 采样数据对象池
    static final class SamplePool {
        private Queue pool = new LinkedList();

        /**
         * Starts with five spares and never keeps more than five; obtain allocates when empty.
         */
        public SamplePool() {
            for (int i = 5; i > 0; i--) {
                Sample sample = new Sample();
                sample.set(0L, new float[6]);
                this.recycle(sample);
            }
        }

        public final Sample obtain() {
            Sample sample = (Sample)this.pool.poll();
            return sample == null ? new Sample() : sample;
        }

        public final void recycle(Sample sample) {
            if (sample != null) {
                if (this.pool.size() >= 5) {
                    return;
                }

                this.pool.offer(sample);
            }
        }
    }

    // 采样数据类
    final static class Sample {
        long timestamp;
        float[] values;

        Sample() {
            this.values = new float[6];
        }

        public final void set(long timestamp, float[] values) {
            this.timestamp = timestamp;
            // An input longer than six values is not copied, leaving the previous contents in
            // place.
            if (values.length <= this.values.length) {
                System.arraycopy(values, 0, this.values, 0, values.length);
            }
        }
    }
}
