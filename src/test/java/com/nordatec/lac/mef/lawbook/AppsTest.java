/*
 * Checks the page lookups in Apps against a two-chapter table parsed with Gson: k1 holds m1 (pages
 * 17–18) and m2 (19–20), and k2 holds m3 (21–24).
 */
package com.nordatec.lac.mef.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.nordatec.lac.mef.lawbook.vo.CustomVO;
import com.nordatec.lac.mef.lawbook.vo.Kantey;
import com.nordatec.lac.mef.lawbook.vo.ResponseKantey;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules that the reader's lookups rest on. */
public class AppsTest extends AppTestBase {

	private final Apps apps = (Apps) RuntimeEnvironment.getApplication();
	private final List<Kantey> kanteys = new Gson().fromJson("{kanteys:["
			+ "{title:'k1',metikas:[{title:'m1',start:17,end:18},{title:'m2',start:19,end:20}]},"
			+ "{title:'k2',metikas:[{title:'m3',start:21,end:24}]}]}", ResponseKantey.class).getKanteys();

	@Test
	public void pagesMapToTheirChapterAndSection() {
		CustomVO vo = apps.findKanteyMetika(22, kanteys);
		// Page 22 falls in m3, the first section of the second chapter, so both 1-based values are
		// 2 and 1.
		assertEquals(2, vo.getKantey());
		assertEquals(1, vo.getMetika());
		assertEquals("m2", apps.findMetika(20, kanteys).getTitle());
		// Page 16 lies before the first section and page 25 after the last, so both give null.
		assertNull(apps.findKanteyMetika(16, kanteys));
		assertNull(apps.findKanteyMetika(25, kanteys));
		assertNull(apps.findMetika(12, kanteys));
	}

	@Test
	public void nextAndPreviousSectionsAndTheirEnds() {
		// View index 0 is page 1, and the first start above it is 17. View 18 is page 19, and the
		// next start above it is 21. View 20 is page 21, and no start lies above it.
		assertEquals(17, apps.findNextKanteyMetika(0, kanteys));
		assertEquals(21, apps.findNextKanteyMetika(18, kanteys));
		assertEquals(-1, apps.findNextKanteyMetika(20, kanteys));
		// View 21 is page 22. Both m1 and m2 end before it, and the last match wins, giving 19.
		assertEquals(19, apps.findPreviousKanteyMetika(21, kanteys));
		assertEquals(17, apps.findPreviousKanteyMetika(19, kanteys));
		assertEquals(-1, apps.findPreviousKanteyMetika(17, kanteys));
	}

	@Test
	public void khmerDigitsReplaceOnlyDigits() {
		assertEquals("ទំព័រ ៧០២", Apps.renderKhmerNumber("ទំព័រ 702", apps));
	}

	@Test
	public void referenceTextIsCutAtSpacesAroundTheMatch() {
		String text = "aaaa " + "b".repeat(50) + " target " + "c".repeat(50) + " dddd";
		// The 40-character window ends inside the b and c runs, so the result is cut back to the
		// spaces around them and keeps only whole words.
		assertEquals("b".repeat(50) + " target " + "c".repeat(50), Apps.getReferenceText(text, text.indexOf("target")));
		assertEquals("short text", Apps.getReferenceText("short text", 6));
		assertEquals("one two", Apps.removeNewLine("one\r\ntwo"));
	}

	@Test
	public void highlightVariantsComeFromTheSavedList() {
		String saved = "[{key:'មាត្រា',value:'មាក្ោ'},{key:'ថ្មី',value:'ថមី'},{key:'មាត្រា',value:'មា ត្រា'}]";
		assertEquals(Arrays.asList("មាក្ោ", "មា ត្រា"), apps.searchHighlight("មាត្រា", apps.getDataHighlight(saved)));
		assertEquals(Collections.emptyList(), apps.searchHighlight("ពន្ធ", apps.getDataHighlight(saved)));
		assertTrue(apps.getDataHighlight("").isEmpty());
		assertTrue(apps.getDataHighlight("not json").isEmpty());
	}
}
