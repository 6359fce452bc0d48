package com.talmevex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CategoryDBHelperTest {

	@Before
	public void setUp() throws Exception {
		com.tencent.a.a.a.a.a_2.a = RuntimeEnvironment.getApplication();
		Field instance = CategoryDBHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void addRenameDeleteAndReorderCategories() {
		CategoryDBHelper db = CategoryDBHelper.getInstance();
		assertTrue(db.addCategory("Games"));
		assertTrue(db.addCategory("Tools"));
		assertFalse("a name is added once", db.addCategory("Games"));
		assertFalse(db.addCategory(""));
		assertEquals(Arrays.asList("Games", "Tools"), db.getCategories());

		assertTrue(db.renameCategory("Games", "Play"));
		assertFalse(db.renameCategory("Missing", "Other"));
		db.updateCategoryPositions(new ArrayList<String>(Arrays.asList("Tools", "Play")));
		assertEquals(Arrays.asList("Tools", "Play"), db.getCategories());

		db.deleteCategory("Tools");
		assertEquals(Arrays.asList("Play"), db.getCategories());
	}
}
