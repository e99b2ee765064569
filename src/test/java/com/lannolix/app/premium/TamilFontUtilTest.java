package com.lannolix.app.premium;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TamilFontUtilTest {

	@Test
	public void convertsUnicodeTamilToTscii() {
		// Each expected value gives the TSCII code points as escapes in display order, so a vowel
		// sign written before its consonant comes first.
		TamilFontUtil util = new TamilFontUtil();
		// letters to their codes: அ ம் ம ா
		assertEquals("\u00ab\u00f5\u00c1\u00a1", util.convertTamilString("அம்மா"));
		// ை before its consonant, dead consonant ம்
		assertEquals("\u00a8\u00ba\u00c5\u00f5", util.convertTamilString("சைவம்"));
		// ே before its consonant
		assertEquals("\u00a7\u00b8", util.convertTamilString("கே"));
		// split vowel signs ோ and ௌ around their consonants
		assertEquals("\u00a7\u00c0\u00a1\u00a6\u00b8\u00aa", util.convertTamilString("போகௌ"));
		// ு and ூ ligatures, ங and ஞ among them
		assertEquals("\u00d3\u00e2\u009a\u009b", util.convertTamilString("முபூஞுஙூ"));
		// other characters kept
		assertEquals("Tea 2, \u00b8!", util.convertTamilString("Tea 2, க!"));
	}
}
