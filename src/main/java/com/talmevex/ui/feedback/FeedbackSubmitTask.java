/*
 * Runs on a background thread, uploads the message and address, then posts the boolean result back
 * through runOnUiThread. Toasts and finish() must happen on the UI thread, which
 * FeedbackResultTask then handles.
 */
package com.talmevex.ui.feedback;

import com.talmevex.softwareuse.SoftwareUseInfoUploadModel;

final class FeedbackSubmitTask implements Runnable {
    final FeedbackActivity activity;
    private String email;
    private String message;

    FeedbackSubmitTask(FeedbackActivity activity, String message, String email) {
        this.activity = activity;
        this.message = message;
        this.email = email;
    }

    @Override
    public final void run() {
        boolean sent = new SoftwareUseInfoUploadModel().uploadFeedback(this.message, this.email);
        this.activity.runOnUiThread(new FeedbackResultTask(this, sent));
    }
}
