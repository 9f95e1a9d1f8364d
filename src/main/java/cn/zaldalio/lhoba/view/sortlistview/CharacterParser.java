/*
 * Singleton that converts text to pinyin one char at a time through pinyin4j, using an output
 * format set once in the constructor.
 */
package cn.zaldalio.lhoba.view.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(小写、不带声调)，多音字取第一个读音。
 */
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so for example lü comes out as lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 把汉字换成拼音，其它字符原样保留 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				// Chars that are not Chinese give null, and the append below keeps them as they
				// are.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 上面的格式组合是合法的
			}
			// Syllables are joined without separators, so a two-char name becomes one run of
			// letters.
			buffer.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0]);
		}
		return buffer.toString();
	}
}
