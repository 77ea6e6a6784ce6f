/*
 * Runs on the UI thread and saves the snapshot bitmap through the activity that requested it.
 */
package com.qualeria.culturalJD.activity;

class PostBitmapTask implements Runnable {
    final SnapshotTask task;

    PostBitmapTask(SnapshotTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.view.saveBitmap(this.task.bitmap);
    }
}
