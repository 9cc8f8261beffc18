/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns uppercase hex, and reverses
 * that, with both key and IV built from today's local date. encrypt and decrypt each rebuild that
 * value on their own, so text decrypts only on the calendar day it was encrypted; on other days
 * decryption normally fails and gives an empty string. hex2byte turns the hex back into cipher
 * bytes for decrypt.
 */
package com.ixdalio.kit.network;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final String CHARSET = "UTF-8";

    /**
     * 加密
     *
     * @param text 需要加密的字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String text) {
        try {
            // 获得日期字符串
            String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            // An eight-character yyyyMMdd date doubled gives 16 characters, which with ASCII
            // digits is 16 bytes: the AES block size needed for the IV and a 128-bit key.
            String iv = date + date;
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(iv.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, zeroIv);
            byte[] encryptedData = cipher.doFinal(text.getBytes(CHARSET));
            StringBuilder hexString = new StringBuilder(encryptedData.length);
            for (byte b : encryptedData) {
                // Each byte becomes two uppercase hex digits with no separator, e.g. -1 gives FF
                // and 10 gives 0A; trim drops the space the format adds.
                hexString.append(String.format("%02X ", b).trim());
            }
            text = hexString.toString();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException |
                InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // Any crypto or encoding failure gives an empty string instead of an exception; a null
            // text still throws NullPointerException, which is not caught.
            text = "";
        }
        return text;
    }

    /**
     * 解密
     *
     * @param code 需要解密的字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String code) {
        try {
            String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            String iv = date + date;
            byte[] encrypted1 = hex2byte(code);
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(iv.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, zeroIv);
            byte[] original = cipher.doFinal(encrypted1);
            code = new String(original, CHARSET);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException |
                InvalidKeyException | BadPaddingException | IllegalBlockSizeException |
                UnsupportedEncodingException | IllegalArgumentException e) {
            // IllegalArgumentException covers hex2byte's odd-length check and, through
            // NumberFormatException, non-hex characters, so bad input also ends as an empty
            // string.
            e.printStackTrace();
            code = "";
        }
        return code;
    }

    private static byte[] hex2byte(String hex) throws IllegalArgumentException {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] arr = hex.toCharArray();
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
            // Two characters per pass: arr[i++] is the high digit, arr[i] the low one, and the
            // loop's own i++ moves past it while j moves one byte; "0AFF" gives 0x0A then 0xFF.
            String swap = "" + arr[i++] + arr[i];
            int byteInt = Integer.parseInt(swap, 16) & 0xFF;
            b[j] = Integer.valueOf(byteInt).byteValue();
        }
        return b;
    }
}
