/*
 * Shows the rating dialog; its OK and cancel buttons share one RatingButtonClickListener, which is
 * given this activity.
 */
package com.talmevex.ui.rating;

import android.app.Activity;
import android.os.Bundle;

import com.talmevex.R;
import com.talmevex.ui.setting.SettingsActivity;

/**
 * Asks the user to rate the app; OK opens the app's store page.
 */
public class RatingDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        RatingButtonClickListener listener = new RatingButtonClickListener(this);
        findViewById(R.id.dialog_rate_ok).setOnClickListener(listener);
        findViewById(R.id.dialog_rate_cancel).setOnClickListener(listener);
    }

    /**
     * Static entry that hands the activity to SettingsActivity.openMarketRating; it does not
     * finish the dialog itself.
     */
    static void onRateConfirmed(RatingDialogActivity activity) {
        SettingsActivity.openMarketRating(activity);
    }
}
