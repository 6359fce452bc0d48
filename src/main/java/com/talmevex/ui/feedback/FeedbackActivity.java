/*
 * Builds the feedback screen and prefills its e-mail field from the device's accounts. The layout
 * and the click listener for the commit and return buttons are set up in initData. The listener
 * reads mEmailView directly, so the field must be assigned before any click can be handled.
 */
package com.talmevex.ui.feedback;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.talmevex.R;
import com.talmevex.ui.common.BaseActivity;
import com.talmevex.usage.UsageReporter;

import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActivity {
    /**
     * One listener serves both buttons and tells them apart by view id; it keeps a reference to
     * this activity.
     */
    private View.OnClickListener mClickListener = new FeedbackButtonListener(this);
    /**
     * Package-private so FeedbackButtonListener can read the typed address at submit time.
     */
    EditText mEmailView;

    @Override
    protected final void initViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected final void initData() {
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.feedback_commit).setOnClickListener(this.mClickListener);
        findViewById(R.id.feedback_return).setOnClickListener(this.mClickListener);
        this.mEmailView = (EditText) findViewById(R.id.feedback_email);
        // Prefill the e-mail field with the first account name that is an e-mail address and has a type
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // Accounts are checked in device order, and the loop returns on the first qualifying one,
        // so later accounts are never used.
        for (Account account : AccountManager.get(getApplicationContext()).getAccounts()) {
            if (emailPattern.matcher(account.name).matches()) {
                String email = account.name;
                String accountType = account.type;
                if (!TextUtils.isEmpty(accountType)) {
                    UsageReporter.reportUsage(370084);
                    this.mEmailView.setText(email);
                    return;
                }
            }
        }
        // Reached only when no account qualified, including when there are no accounts; the field
        // keeps whatever the layout gives it.
        UsageReporter.reportUsage(370085);
    }

    @Override
    protected final void onDelayedInit() {
    }
}
