package com.app.tpdd.utils;

public class RegexValidateUtil {

    /** 6 to 16 letters or digits. */
    public static boolean checkPassWork(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkMobileNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
