/*
 * Shows a radio group selection dialog with no wired buttons. Callers preset the checked option
 * with checkOption and learn of changes through setCheckedChangeListener.
 */
package com.talmevex.ui.dialog;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RadioGroup;

import com.talmevex.R;
import com.tencent.common.base.util.DisplayUtil;

public final class LocationDialog extends BaseDialog {

	private RadioGroup radioGroup;
	
    public LocationDialog(Context context, DialogParams params) {
        super(context);
        this.params = params;

        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.dialog_homescreen_location_select);

        // Width is 50 less than DisplayUtil.getScreenWidth(context).
        int width = DisplayUtil.getScreenWidth(context) - 50;
        window.setLayout(width, LayoutParams.WRAP_CONTENT);
        
        // The group is looked up once, after setContentView, and kept so that both public methods
        // can reach it.
        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        
        setCancelable(this.params.cancelable);
    }
    
    public final void checkOption(int radioResourceId) {
    	// Takes a radio button view id; RadioGroup.check with -1 clears the selection.
    	radioGroup.check(radioResourceId);
    }
    
    public final void setCheckedChangeListener(RadioGroup.OnCheckedChangeListener checkedListener) {
    	radioGroup.setOnCheckedChangeListener(checkedListener);
    }

}
