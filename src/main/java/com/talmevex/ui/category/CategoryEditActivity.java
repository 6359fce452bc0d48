/*
 * Screen for editing categories: a DragListView backed by CategoryAdapter, with add and return
 * buttons. Its package-visible fields are the state its listener classes share: the adapter, the
 * open text dialog and the row a dialog acts on. Leaving by the back key or by the return button
 * sets RESULT_OK either way. onDestroy dismisses the dialogs that DialogManager holds under this
 * class.
 */
package com.talmevex.ui.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talmevex.R;
import com.talmevex.appmanager.AppManager;
import com.talmevex.ui.dialog.DialogManager;
import com.talmevex.usage.UsageReporter;

import java.util.ArrayList;

public class CategoryEditActivity extends Activity {

	private DragListView listView;
	/**
	 * Written by CategoryItemClickListener and CategoryDeleteCallback before their dialogs open,
	 * then read by the rename and delete listeners.
	 */
	int selectedPosition;
	/**
	 * The open add or rename dialog, whose text field the listeners read; they set it back to null
	 * when they close it.
	 */
	Dialog dialog;
	final DialogInterface.OnClickListener deleteConfirmListener = new CategoryDeleteConfirmListener(this);
	CategoryAdapter adapter;
	final DialogInterface.OnClickListener renameListener = new CategoryRenameListener(this);
	
	final DialogInterface.OnClickListener addListener = new CategoryAddListener(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categoryedit);
        listView = (DragListView) findViewById(R.id.category_edit_lsit);
        listView.setDivider(null);
        listView.setOnItemClickListener(new CategoryItemClickListener(this));
        
        adapter = new CategoryAdapter(this);
        ArrayList<String> items = AppManager.getInstance(CategoryEditActivity.this).getCategoryNames();
        // The items are set before the list gets the adapter, and setItems also writes the
        // category order to the database.
        adapter.setItems(items);
        adapter.setItemActionCallback(new CategoryDeleteCallback(this));
        
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        findViewById(R.id.category_edit_add).setOnClickListener(new CategoryAddClickListener(this));
        findViewById(R.id.category_edit_return).setOnClickListener(new CategoryReturnClickListener(this)); 
        
        UsageReporter.reportUsage(370021);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handled;
		// The back key is consumed here rather than passed to the default handling, so the caller
		// gets RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			setResult(RESULT_OK);
			this.finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogManager.dismissDialogs(CategoryEditActivity.class);
	}	
}
