/*
 * Scrambles a digit string by moving its first seven characters to the positions listed in key and
 * restores it with the inverse mapping; main shows a round trip.
 */
package com.evtanix.util;

public class PhoneUtils{
    private static  String key = "3,6,5,7,4,1,2";

    public static void main(String[] args) {
        String eCode = encode("12345678901");
        String deCode = decode(eCode);
        System.out.println(eCode);
        System.out.println(deCode);
    }


    public static String decode(String phone){
        String str[] = key.split(",");
        char oldChar[] = phone.toCharArray();
        char newChar[] = phone.toCharArray();

        for(int i = 0; i < str.length && i < phone.length(); i++){
            int newIndex = Integer.parseInt(str[i]);
            if(newIndex >= phone.length() || newIndex > str.length){
                continue;
            }
            // Reads position key[i]-1 back into position i, so decode("67153248901") returns
            // "12345678901".
            newChar[i] = oldChar[newIndex-1];
        }
        return new String(newChar);
    }


    public static String encode(String phone){
        String str[] = key.split(",");
        char oldChar[] = phone.toCharArray();
        char newChar[] = phone.toCharArray();

        // Sends character i to position key[i]-1, so "12345678901" becomes "67153248901"; entries
        // at or past the string's length are skipped, so short inputs move fewer characters.
        for(int i = 0; i < str.length && i < phone.length(); i++){
            int newIndex = Integer.parseInt(str[i]);
            if(newIndex >= phone.length() || newIndex > str.length){
                continue;
            }
            newChar[newIndex-1] = oldChar[i];
        }

        return new String(newChar);
    }

}
