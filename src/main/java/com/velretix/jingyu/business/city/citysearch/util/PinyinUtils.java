/*
 * Converts Chinese text to toneless lowercase pinyin. toPinyin fixes an output format and sends
 * each Han character to getPinyinFromChar. That method looks up the character's hex code point in
 * a Properties table read from the pinyin4j jar and cached in a static field. It splits the
 * bracketed record into readings, and formatHanyuPinyin then strips or places tone marks and
 * rewrites the ü spelling to match the format.
 */
package com.velretix.jingyu.business.city.citysearch.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.IOException;
import java.util.Properties;

public final class PinyinUtils {

    public PinyinUtils() {
    }

    /**
     * Converts each Han character in 4E00–9FA5 to its first listed reading and keeps other
     * characters, and Han characters with no reading, unchanged. Null, empty or the literal "null"
     * returns "*". For example, a record "(ni2)" adds "ni".
     */
    public static String toPinyin(String chinese) {

        // A new format is built on each call. Because it asks for no tone, formatHanyuPinyin never
        // reaches its tone-mark branch from here.
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat outputFormat= new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        outputFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        String pinyin = "";
        // The check runs on the untrimmed input, so a string of only spaces passes, trims to
        // nothing and returns "" rather than "*".
        if (chinese != null && chinese.length() > 0 && !"null".equals(chinese)) {
            char[] input = chinese.trim().toCharArray();
            try {
                for (int i = 0; i < input.length; i++) {
                    // Each char is tested on its own, so a character outside the BMP arrives as
                    // two surrogate chars, fails the range test and is copied unchanged.
                    if (java.lang.Character.toString(input[i]).matches(
                            "[\\u4E00-\\u9FA5]+")) {
                        String[] readings =  getPinyinFromChar(input[i], outputFormat);
                        // Only index 0 is used when a character has several readings.
                        pinyin += readings != null ? readings[0] : java.lang.Character.toString(input[i]);
                    } else {
                        pinyin += java.lang.Character.toString(input[i]);
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If the format is rejected, the loop stops and the pinyin built so far is
                // returned, dropping the rest of the input.
                e.printStackTrace();
            }

        } else {
            pinyin = "*";
        }
        return pinyin;
    }


    /**
     * The jar's Unicode-to-pinyin table (pinyindb/unicode_to_hanyu_pinyin.txt), loaded on first use.
     */
    private static Properties pinyinTable;

    private static Properties getPinyinTable() {
        // After the first call the table is kept. If load throws IOException, the empty or partial
        // table is still cached, and later lookups fall through to null.
        if (pinyinTable == null) {
            Properties table = new Properties();
            try {
                table.load(PinyinHelper.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            pinyinTable = table;
        }
        return pinyinTable;
    }

    private static String[] getPinyinFromChar(final char ch, net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat outputFormat)
            throws BadHanyuPinyinOutputFormatCombination {
        Properties resource = getPinyinTable();
        // Keys are uppercase hex without leading zeros, e.g. char 0x4E2D gives "4E2D".
        String codePointHex = Integer.toHexString(ch).toUpperCase();
        String record = resource.getProperty(codePointHex);
        // a usable record has the form "(pin1,yin2)"
        if (!(record != null && !record.equals("(none0)") && record.startsWith("(")
                && record.endsWith(")"))) {
            // A missing record, the "(none0)" placeholder and any text not wrapped in parentheses
            // all become null, so toPinyin keeps the original character.
            record = null;
        }
        if (record == null) {
            return null;
        }
        // The text between the first "(" and the last ")" is split on commas, e.g.
        // "(zhong1,zhong4)" gives {"zhong1", "zhong4"}.
        String[] pinyins = record.substring(record.indexOf("(") + 1, record.lastIndexOf(")")).split(",");
        for (int i = 0; i < pinyins.length; i++) {
            pinyins[i] = formatHanyuPinyin(pinyins[i], outputFormat);
        }
        return pinyins;
    }


    private static String formatHanyuPinyin(String pinyinStr, net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat outputFormat)
            throws BadHanyuPinyinOutputFormatCombination {
        // Tone marks are allowed only with the WITH_U_UNICODE spelling. Combining them with either
        // v spelling throws.
        if (HanyuPinyinToneType.WITH_TONE_MARK == outputFormat.getToneType()
                && (HanyuPinyinVCharType.WITH_V == outputFormat.getVCharType() || HanyuPinyinVCharType.WITH_U_AND_COLON == outputFormat.getVCharType())) {
            throw new BadHanyuPinyinOutputFormatCombination(
                    "tone marks cannot be added to v or u:");
        }

        if (HanyuPinyinToneType.WITHOUT_TONE == outputFormat.getToneType()) {
            // Tone digits are deleted, e.g. "lu:3" becomes "lu:", which the WITH_V step below
            // turns into "lv".
            pinyinStr = pinyinStr.replaceAll("[1-5]", "");
        } else if (HanyuPinyinToneType.WITH_TONE_MARK == outputFormat.getToneType()) {
            // Turning u: into v first lets the vowel search treat it as a single letter.
            pinyinStr = pinyinStr.replaceAll("u:", "v").toLowerCase();
            // Only plain letters with an optional final tone digit get marks; other strings pass
            // on unchanged.
            if (pinyinStr.matches("[a-z]*[1-5]?")) {
                if (pinyinStr.matches("[a-z]*[1-5]")) { // ni2
                    int tuneNumber = java.lang.Character.getNumericValue(pinyinStr.charAt(pinyinStr
                            .length() - 1));
                    // The mark goes on a if present, else e, else the o of "ou"; e.g. "hao3" marks
                    // the a.
                    int aoe_ouPos = pinyinStr.indexOf('a') != -1 ? pinyinStr.indexOf('a')
                            : pinyinStr.indexOf('e') != -1 ? pinyinStr.indexOf('e') : pinyinStr.indexOf("ou"); // a, oe,ou
                    char aoe_ouLetter = '$';
                    if (-1 != aoe_ouPos) {
                        aoe_ouLetter = pinyinStr.charAt(aoe_ouPos);
                    } else { // iuv
                        // With none of those present, the last vowel takes the mark, e.g. "gui4"
                        // marks the i.
                        for (int i = pinyinStr.length() - 1; i >= 0; i--) {
                            if (String.valueOf(pinyinStr.charAt(i)).matches("[aeiouv]")) {
                                aoe_ouPos = i;
                                aoe_ouLetter = pinyinStr.charAt(i);
                                break;
                            }
                        }
                    }
                    if ('$' != aoe_ouLetter && (-1 != aoe_ouPos)) {
                        // The table index is the vowel's position in "aeiouv" times 5, plus the
                        // tone minus 1. For example, a with tone 3 gives index 2. Ending the tail
                        // at length-1 drops the tone digit, and any v left on either side becomes
                        // ü.
                        pinyinStr = new StringBuffer()
                                .append(pinyinStr.substring(0, aoe_ouPos).replaceAll("v", "ü"))
                                .append(unicodeTableHanyuPinyin.charAt("aeiouv".indexOf(aoe_ouLetter)
                                        * 5
                                        + (tuneNumber - 1)))
                                .append(pinyinStr.substring(aoe_ouPos + 1, pinyinStr.length() - 1)
                                        .replaceAll("v", "ü"))
                                .toString();
                    }
                } else { // ni
                    // With no tone digit, only v is rewritten.
                    pinyinStr = pinyinStr.replaceAll("v", "ü");
                }
            }
        }

        // This runs after the tone step. Under WITH_V any remaining u: becomes v, so toPinyin
        // output spells ü as v.
        if (HanyuPinyinVCharType.WITH_V == outputFormat.getVCharType()) {
            pinyinStr = pinyinStr.replaceAll("u:", "v");
        } else if (HanyuPinyinVCharType.WITH_U_UNICODE == outputFormat.getVCharType()) {
            pinyinStr = pinyinStr.replaceAll("u:", "ü");
        }

        // Uppercasing comes last, so it also applies to marked vowels.
        if (net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE == outputFormat.getCaseType()) {
            pinyinStr = pinyinStr.toUpperCase();
        }
        return pinyinStr;
    }


    /**
     * 30 characters, five per vowel in "aeiouv" order, indexed as in the tone-mark step above.
     */
    private static final String unicodeTableHanyuPinyin =
            "āáăàaēéĕèeīíĭìiōóŏòoūúŭùuǖǘǚǜü";


}
