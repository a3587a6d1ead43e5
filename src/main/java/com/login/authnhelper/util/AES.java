/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, keyed by the 16-byte MD5
 * digest of a password string, so AES-128. encodeAES and deCodeAES are inverses: text becomes
 * bytes, passes through the cipher, then becomes Base64 text, and back again. Both sides must use
 * the same password.
 */
package com.login.authnhelper.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

public class AES {
    private static byte[] encrypt(byte[] content, byte[] password)
            throws Exception {
        SecretKeySpec key = new SecretKeySpec(password, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Padding rounds up to a multiple of 16 bytes, so a 5-byte input gives 16 bytes of
        // ciphertext and 24 Base64 characters.
        return cipher.doFinal(content);
    }

    // The key is the MD5 digest of the password; the result is Base64 text.
    public static String encodeAES(String content, String password)
            throws Exception {
        byte[] passArray = DigestUtils.md5(password);
        // getBytes and new String in deCodeAES both use the platform default charset, so both ends
        // must share it.
        byte[] contentArray = encrypt(content.getBytes(), passArray);
        return new String(Base64.encodeBase64(contentArray));
    }

    public static String deCodeAES(String content, String password)
            throws Exception {
        byte[] passArray = DigestUtils.md5(password);
        byte[] contentArray = Base64.decodeBase64(content.getBytes());
        byte[] decrypted = decrypt(contentArray, passArray);
        return new String(decrypted);
    }

    private static byte[] decrypt(byte[] content, byte[] password)
            throws Exception {
        SecretKeySpec key = new SecretKeySpec(password, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Can throw if the input length is not a multiple of 16 or the padding does not check out,
        // as happens with a different password.
        return cipher.doFinal(content);
    }
}
