/*
 * Builds a nested BaseItem tree and reads it through paths whose keys are joined with a bar,
 * checking number to string and string to number conversion and what each getter gives for a
 * missing or wrong-typed step.
 */
package com.lanrerix.platform.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BaseItemTest {

	@Test
	public void pathsAndConversions() {
		BaseItem header = new BaseItem();
		header.put("version", "3");
		header.put("rate", "0.5");
		BaseItem entry = new BaseItem();
		entry.put("id", 12.0);
		List<BaseItem> list = new ArrayList<BaseItem>();
		list.add(entry);
		BaseItem body = new BaseItem();
		body.put("list", list);
		body.put("empty", new ArrayList<BaseItem>());
		body.put("price", 12.5);
		BaseItem root = new BaseItem();
		root.put("header", header);
		root.put("body", body);

		assertEquals(3, root.getInt("header|version"));
		assertEquals(0.5, root.getDouble("header|rate"), 0);
		// A Double 12.0 reads back as the string 12 while 12.5 reads as 12.5, so whole values lose
		// the fraction.
		assertEquals("12", root.getItems("body|list").get(0).getString("id"));
		assertEquals("12.5", root.getString("body|price"));
		assertTrue(root.getItems("body|empty").isEmpty());
		// getItems gives null for a value that is an item rather than a list and for a missing
		// key, while an empty list comes back empty.
		assertNull(root.getItems("header"));
		assertNull(root.getItems("body|nothing"));
		// A path continuing past a plain value yields null.
		assertNull(root.get("header|version|x"));
		assertNull(root.getString("nothing|x"));
		// A missing int reads as 0 unless a default is given.
		assertEquals(0, root.getInt("nothing"));
		assertEquals(5, root.getInt("nothing", 5));
	}
}
