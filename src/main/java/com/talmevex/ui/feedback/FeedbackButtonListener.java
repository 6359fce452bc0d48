/*
 * Handles clicks from the feedback screen's buttons. Return closes the activity. Commit first
 * validates the e-mail field, then the message, stopping with a toast at the first failure. If
 * both pass, it hands the upload to FeedbackSubmitTask on a new thread.
 */
package com.talmevex.ui.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talmevex.R;
import com.talmevex.usage.UsageReporter;

final class FeedbackButtonListener implements View.OnClickListener {
    private FeedbackActivity activity;

    FeedbackButtonListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_return:
                this.activity.finish();
                return;
            case R.id.feedback_commit:
                String email = this.activity.mEmailView.getText().toString();
                // The address is only checked for being non-empty, not for its format.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(this.activity.getApplicationContext(), R.string.feedback_no_email, Toast.LENGTH_LONG).show();
                    return;
                }
                String text = ((EditText) this.activity.findViewById(R.id.feedback_message)).getText().toString();
                // The message must be 2 to 1000 characters inclusive; for example, "a" (1) and a
                // 1001-character text are rejected, while "ok" (2) passes.
                if (TextUtils.isEmpty(text) || text.length() < 2 || text.length() > 1000) {
                    Toast.makeText(this.activity.getApplicationContext(), R.string.feedback_content, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    UsageReporter.reportUsage(370086);
                    // The upload runs off the UI thread; each accepted tap starts its own thread
                    // and submission.
                    new Thread(new FeedbackSubmitTask(this.activity, text, email)).start();
                    return;
                }
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}
