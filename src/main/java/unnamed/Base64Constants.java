/*
 * Base64 alphabet, in which a character's index is its 6-bit value, plus the pad character.
 */
package unnamed;

class Base64Constants {
    static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char padding = '=';
}
