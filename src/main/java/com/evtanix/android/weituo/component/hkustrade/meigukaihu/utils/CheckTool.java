/*
 * Reads gender and birth date straight from fixed positions of a trimmed ID number, without
 * validating its other digits.
 */
package com.evtanix.android.weituo.component.hkustrade.meigukaihu.utils;

/**
 * 身份证号码的读取：由号码得出性别与出生日期。
 * 18 位号码第 7-14 位为出生日期、第 17 位为顺序码；15 位号码第 7-12 位为两位年份的出生日期、末位为顺序码。
 * 顺序码为奇数是男性。
 */
public class CheckTool {

    /**
     * @return "M" 男，"F" 女；号码长度不符时为 null
     */
    public static String getGenderByIdCard(String idCard) {
        String sequence = null;
        if (idCard != null) {
            idCard = idCard.trim();
            if (idCard.length() == 18) {
                sequence = idCard.substring(16, 17);
            } else if (idCard.length() == 15) {
                sequence = idCard.substring(14, 15);
            }
        }
        // A wrong length or a non-digit sequence character gives null; for example, a 17th
        // character of '3' gives 3 % 2 == 1, so "M".
        if (sequence == null || !Character.isDigit(sequence.charAt(0))) {
            return null;
        }
        return Integer.parseInt(sequence) % 2 == 1 ? "M" : "F";
    }

    /**
     * @return 出生日期 yyyyMMdd；号码长度不符时为 null
     */
    public static String getBirthByIdCard(String idCard) {
        if (idCard == null) {
            return null;
        }
        idCard = idCard.trim();
        if (idCard.length() == 18) {
            return idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            // A 15-character number carries a two-digit year, so "19" is prefixed: "850315"
            // becomes "19850315".
            return "19" + idCard.substring(6, 12);
        }
        return null;
    }
}
