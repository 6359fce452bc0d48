/*
 * Runs on the UI thread with the outcome of an upload. On success it shows a toast, closes the
 * feedback activity and reports a usage event. On failure it shows only a toast, so the activity
 * stays open with the user's text for another try.
 */
package com.talmevex.ui.feedback;

import android.widget.Toast;

import com.talmevex.R;
import com.talmevex.usage.UsageReporter;

final class FeedbackResultTask implements Runnable {
    private FeedbackSubmitTask task;
    private boolean result;

    FeedbackResultTask(FeedbackSubmitTask task, boolean result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.result) {
            Toast.makeText(this.task.activity.getApplicationContext(), R.string.feedback_success, Toast.LENGTH_LONG).show();
            this.task.activity.finish();
            UsageReporter.reportUsage(370118);
            return;
        }
        Toast.makeText(this.task.activity.getApplicationContext(), R.string.feedback_fail, Toast.LENGTH_LONG).show();
    }
}
