/*
 * Uses reflection over every nested R class except styleable. For each int field whose id
 * resolves, it checks that the resource's entry name, with dots turned into underscores, equals
 * the field name, and that the type name equals the class name. Ids that do not resolve are
 * skipped, and the final assertion ensures at least one field was checked.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/** public.xml must pin every defined resource to its R.java id, or a field points at another resource. */
	@Test
	public void everyResolvingRFieldNamesItsResource() throws IllegalAccessException {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int resolved = 0;
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds int array fields, which Field.getInt cannot read.
			if (type == R.styleable.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				String entry;
				try {
					entry = resources.getResourceEntryName(id);
				} catch (Resources.NotFoundException notDefined) {
					continue;
				}
				// R field names use underscores where resource names contain dots, so the entry
				// name is converted before comparing.
				assertEquals(field.getName(), entry.replace('.', '_'));
				assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
				resolved++;
			}
		}
		assertTrue(resolved > 0);
	}
}
