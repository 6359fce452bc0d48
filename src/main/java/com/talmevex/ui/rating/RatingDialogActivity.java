package com.talmevex.ui.rating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talmevex.R;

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

    static void onRateConfirmed(RatingDialogActivity activity) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The store app first; any other handler of the link if it is missing.
        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        activity.finish();
    }
}
