package com.lannolix.app.premium;

/**
 * Converts Unicode Tamil to TSCII 1.7, the 8-bit encoding (0x80-0xFF) of the bundled font
 * fonts/Viththi.ttf, for devices (API 15 and lower) that cannot shape Unicode Tamil.
 */
public class TamilFontUtil {

	/**
	 * The index is shared across tables. Consonant k uses position k of U_CODES, UU_CODES and
	 * DEAD_CODES, and position 13 + k of LETTER_CODES; for example ங (k = 1) uses LETTER_CODES
	 * position 14.
	 */
	static final String CONSONANTS = "கஙசஞடணதநபமயரலவழளறனஜஷஸஹ";
	/**
	 * The order is 12 vowels and ஃ, then the 22 consonants, then 9 vowel signs. That makes 44
	 * letters, matched one for one by the 44 entries of LETTER_CODES.
	 */
	static final String LETTERS = "அஆஇஈஉஊஎஏஐஒஓஔஃ" + CONSONANTS + "ாிீுூெேைௗ";
	static final String LETTER_CODES = "\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7"
			+ "\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9"
			+ "\u0083\u0084\u0085\u0086" + "\u00a1\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8\u00aa";
	// Ligatures of the first 18 consonants with ு and with ூ, and the dead consonants (with ்)
	static final String U_CODES = "\u00cc\u0099\u00cd\u009a\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db";
	/**
	 * U_CODES and UU_CODES hold 18 entries each and DEAD_CODES holds 22, so the last four
	 * consonants ஜஷஸஹ have no ு or ூ ligature.
	 */
	static final String UU_CODES = "\u00dc\u009b\u00dd\u009c\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb";
	static final String DEAD_CODES = "\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd"
			+ "\u0088\u0089\u008a\u008b";

	/**
	 * A null text throws NullPointerException; an empty text returns an empty string.
	 */
	public String convertTamilString(String text) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int k = CONSONANTS.indexOf(c);
			// Past the end, sign is 0, which matches no vowel sign, so a final consonant is
			// converted on its own.
			char sign = i + 1 < text.length() ? text.charAt(i + 1) : 0;
			// Only the first 18 consonants have a ligature. ஜு falls through to the last branch
			// and comes out as the code of ஜ followed by the code of ு.
			if (k >= 0 && k < U_CODES.length() && (sign == 'ு' || sign == 'ூ')) {
				out.append((sign == 'ு' ? U_CODES : UU_CODES).charAt(k));
			} else if (k >= 0 && sign == '்') {
				out.append(DEAD_CODES.charAt(k));
			} else if (k >= 0 && "ெேை".indexOf(sign) >= 0) {
				// ெ, ே and ை are drawn left of the consonant, so their code is written first: கெ
				// becomes code(ெ) then code(க).
				out.append(code(sign)).append(code(c));
			} else if (k >= 0 && "ொோௌ".indexOf(sign) >= 0) {
				// Split vowel signs: ெ or ே before the consonant, ா or ௗ after it
				out.append(code(sign == 'ோ' ? 'ே' : 'ெ')).append(code(c))
						.append(code(sign == 'ௌ' ? 'ௗ' : 'ா'));
			} else {
				out.append(code(c));
				continue;
			}
			// Every branch above also consumed the following vowel sign, so that sign is skipped
			// here.
			i++;
		}
		return out.toString();
	}

	private char code(char c) {
		int k = LETTERS.indexOf(c);
		// Characters outside LETTERS are kept unchanged. This includes Latin text, digits, spaces
		// and a ் that does not follow a consonant.
		return k >= 0 ? LETTER_CODES.charAt(k) : c;
	}
}
