/*
 * Encrypt XORs each character with a six-character repeating key, then Base64-encodes the result.
 * Decrypt Base64-decodes and applies the same XOR, which undoes itself.
 */
package com.jalbeza.app.tattoo_salon.tools;

import com.badlogic.gdx.utils.Base64Coder;

public class Pass {
    public static String decrypt(String text) {
        // The decoded bytes become a String in the platform default charset.
        return Password.encryptDecrypt(new String(Base64Coder.decode(text)));
    }

    public static String encrypt(String text) {
        return Base64Coder.encodeString(Password.encryptDecrypt(text));
    }

    public static class Password {
        public static String encryptDecrypt(String text) {
            char[] arr = {'K', 'E', 'Y', 'K', 'E', 'Y'};
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < text.length(); i++) {
                char currentChar = text.charAt(i);
                // The key position cycles every six characters (i % 6).
                stringBuilder.append((char) (currentChar ^ arr[i % arr.length]));
            }
            return stringBuilder.toString();
        }
    }
}
