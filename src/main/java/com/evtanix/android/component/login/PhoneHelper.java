/*
 * Checks whether a phone number is valid for a given area code. checkPhone picks a regex check by
 * the attribution string: "+86" uses the mainland pattern and "+852" the Hong Kong one. Every
 * other attribution, including "+886" and "+853", returns false, as does a null phone.
 */
package com.evtanix.android.component.login;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号校验
 *
 */
public class PhoneHelper {

    /**
     * 中国大陆
     */
    public static final String PHONE_ATTRIBUTION_MAINLAND = "+86";
    /**
     * 中国台湾
     */
    public static final String PHONE_ATTRIBUTION_TAi = "+886";
    /**
     * 中国香港
     */
    public static final String PHONE_ATTRIBUTION_HK = "+852";
    /**
     * 中国澳门
     */
    public static final String PHONE_ATTRIBUTION_MK = "+853";

    /**
     * 校验手机号
     *
     * @param phone       手机号
     * @param attribution 手机归属地区号
     * @return 是否有效
     */
    public static boolean checkPhone(String phone, String attribution) {
        boolean flag = false;
        if (null == phone) {
            return flag;
        }
        if (PHONE_ATTRIBUTION_MAINLAND.equals(attribution)) {
            flag = checkMobilePhoneNumber(phone);
        }
        if (PHONE_ATTRIBUTION_HK.equals(attribution)) {
            flag = checkMobilePhoneNumberHK(phone);
        }

        return flag;
    }

    /**
     * 验证中国大陆手机号
     *
     * @param num 手机号码
     * @return 是否有效
     */
    public static boolean checkMobilePhoneNumber(String num) {
        if (num == null || num.length() == 0) {
            return false;
        }
        // Optional leading 0, a three-digit prefix from the listed ranges, then exactly eight
        // digits: "13812345678" matches, while "12812345678" fails on its prefix. The pattern is
        // compiled again on every call.
        Pattern pattern = Pattern
                .compile("^0?(13[0-9]|15[012356789]|17[013678]|18[0-9]|14[57])[0-9]{8}$");
        Matcher matcher = pattern.matcher(num);
        return matcher.matches();
    }

    /**
     * 验证香港手机号（8位数字）
     *
     * @param phone 手机号
     * @return 是否有效
     */
    public static boolean checkMobilePhoneNumberHK(String phone) {
        if (phone == null || phone.length() == 0) {
            return false;
        }
        // Exactly eight digits with nothing else, so "+85291234567" or a number with spaces fails.
        Pattern pattern = Pattern.compile("^\\d{8}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

}
