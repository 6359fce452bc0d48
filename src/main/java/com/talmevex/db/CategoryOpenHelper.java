/*
 * Creates and upgrades the SQLite file behind CategoryDBHelper: a cat table of named, ordered
 * categories and an app table of packages filed under them. onCreate also installs two delete
 * triggers on cat and seeds three built-in categories; onUpgrade drops both tables and rebuilds
 * them.
 */
package com.talmevex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmevex.cloudconfig.PrefsStore;

public final class CategoryOpenHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "category";
	/**
	 * Raising this makes the next open run onUpgrade, which wipes every stored category and app.
	 */
	private static final int DB_VERSION = 2;

	public CategoryOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE [cat] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [name] CHAR NOT NULL UNIQUE, [pos] INTEGER NOT NULL);");
		// Deleting a category first removes its apps; the after-trigger then closes the position
		// gap.
		db.execSQL("CREATE TRIGGER [beforecategoryDelete] BEFORE DELETE ON [cat] BEGIN DELETE FROM app WHERE cat_id = OLD.id; END;");
        db.execSQL("CREATE TRIGGER [aftercategoryDelete] AFTER DELETE ON [cat] FOR EACH ROW BEGIN update cat SET pos = pos - 1 WHERE pos > OLD.pos; END;");
        db.execSQL("CREATE TABLE [app] ([cat_id] INTEGER NOT NULL CONSTRAINT [FK] REFERENCES [cat]([id]), [pkg] CHAR NOT NULL ON CONFLICT IGNORE, [pos] INTEGER NOT NULL);");
        // built-in categories with negative positions, hidden from the category list
        db.execSQL("INSERT INTO cat values (0, 'HOME_DO_NOT_DEL_OR_MODIFY', -1)");
        db.execSQL("INSERT INTO cat values (1, 'UNCATEGORIZED_DO_NOT_DEL_OR_MODIFY', -2)");
        db.execSQL("INSERT INTO cat values (2, 'USER_DELETED_DO_NOT_DEL_OR_MODIFY', -3)");
    }

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		PrefsStore.getInstance().putBoolean("I_E_M", false);
		db.execSQL("DROP TABLE app");
        db.execSQL("DROP TABLE cat");
        onCreate(db);
	}

}
