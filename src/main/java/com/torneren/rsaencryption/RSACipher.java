/*
 * Holds one RSA key pair parsed from XML key strings and uses it to turn text into Base64
 * ciphertext and back. The constructor builds both keys once; encrypt then uses the public key and
 * decrypt the private key. Each key is built by reading Base64 fields from the XML, turning them
 * into positive BigIntegers and passing a key spec to the RSA KeyFactory.
 */
package com.torneren.rsaencryption;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.w3c.dom.Element;

public class RSACipher {

    private static final String TAG = "RSACipher";

    private PublicKey publicKey;
    private PrivateKey privateKey;

    public RSACipher() {
        try {
            // Both strings carry the same Modulus text. If this line throws, the private key is
            // never built and both fields stay null; a KeyFactory failure instead leaves the field
            // null without an exception.
            publicKey = getPublicKeyFromString("<RSAKeyValue><Modulus>noMF92WW1iBXyDbjskZTkn+QqqPAZ/Bb+gJdn8Hsy/kzjdIDcOKAsbpYL9Y3Xc1TjcBcj+mU1o1dKZYlMY8PROv7V2EqQrEuqe5L4JlomBESfgPDSkSssBMUNeQNeH0viENvgBzmQwDvjGHU4cKmQaZMvK+rF/zqldFNfQNy660=</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>");
            privateKey = getPrivateKeyFromString("<RSAKeyValue><Modulus>noMF92WW1iBXyDbjskZTkn+QqqPAZ/Bb+gJdn8Hsy/kzjdIDcOKAsbpYL9Y3Xc1TjcBcj+mU1o1dKZYlMY8PROv7V2EqQrEuqe5L4JlomBESfgPDSkSssBMUNeQNeH0viENvgBzmQwDvjGHU4cKmQaZMvK+rF/zqldFNfQNy660=</Modulus><Exponent>AQAB</Exponent><P>YOUR_PRIVATE_KEY_P</P><Q>YOUR_PRIVATE_KEY_Q</Q><DP>YOUR_PRIVATE_KEY_DP</DP><DQ>YOUR_PRIVATE_KEY_DQ</DQ><InverseQ>YOUR_PRIVATE_KEY_INVERSEQ</InverseQ><D>YOUR_PRIVATE_KEY_D</D></RSAKeyValue>");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only params[0] is used and it must be a String; an empty array throws.
     */
    public String encrypt(Object... params) throws Exception {
        String data = (String)params[0];
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding uses 11 bytes of the block, so the UTF-8 bytes must fit in the
        // modulus length minus 11 or doFinal throws; the padding is random, so equal text gives
        // different ciphertext on each call.
        byte[] cipherData = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));

        // NO_WRAP keeps the Base64 on one line with no newline.
        return new String(android.util.Base64.encode(cipherData, android.util.Base64.NO_WRAP));
    }

    public String decrypt(String hash) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // A padding check failure from a wrong key or damaged data makes doFinal throw.
        byte[] decodedData = cipher.doFinal(android.util.Base64.decode(hash, android.util.Base64.DEFAULT));

        // Uses the platform default charset, which on Android is UTF-8, matching encrypt.
        return new String(decodedData);
    }

    /**
     * Errors from parsing and Base64 decoding propagate; only KeyFactory errors are caught and
     * turned into null.
     */
    private PublicKey getPublicKeyFromString(String key) throws Exception {
        XMLParser parser = new XMLParser();
        Element keyNode = parser.getDomElement(key).getDocumentElement();

        String modString = parser.getValue(keyNode, "Modulus");
        String expString = parser.getValue(keyNode, "Exponent");

        byte[] modBytes = android.util.Base64.decode(modString, android.util.Base64.DEFAULT);
        byte[] expBytes = android.util.Base64.decode(expString, android.util.Base64.DEFAULT);

        // Signum 1 reads the bytes as an unsigned big-endian number: the single byte 0x80 gives
        // 128, not the two's-complement -128.
        BigInteger mod = new BigInteger(1, modBytes);
        BigInteger exp = new BigInteger(1, expBytes);

        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(mod, exp);
        KeyFactory keyFactory = null;

        try {
            keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(rsaPublicKeySpec);
            return publicKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Malformed Base64 in any of the eight fields makes decode throw IllegalArgumentException,
     * which reaches the constructor's catch.
     */
    private PrivateKey getPrivateKeyFromString(String key) {
        XMLParser parser = new XMLParser();
        Element keyNode = parser.getDomElement(key).getDocumentElement();

        String modString = parser.getValue(keyNode, "Modulus");
        String expString = parser.getValue(keyNode, "Exponent");
        String pString = parser.getValue(keyNode, "P");
        String qString = parser.getValue(keyNode, "Q");
        String dpString = parser.getValue(keyNode, "DP");
        String dqString = parser.getValue(keyNode, "DQ");
        String iqString = parser.getValue(keyNode, "InverseQ");
        String dString = parser.getValue(keyNode, "D");

        byte[] modBytes = android.util.Base64.decode(modString, android.util.Base64.DEFAULT);
        byte[] expBytes = android.util.Base64.decode(expString, android.util.Base64.DEFAULT);
        byte[] pBytes = android.util.Base64.decode(pString, android.util.Base64.DEFAULT);
        byte[] qBytes = android.util.Base64.decode(qString, android.util.Base64.DEFAULT);
        byte[] dpBytes = android.util.Base64.decode(dpString, android.util.Base64.DEFAULT);
        byte[] dqBytes = android.util.Base64.decode(dqString, android.util.Base64.DEFAULT);
        byte[] iqBytes = android.util.Base64.decode(iqString, android.util.Base64.DEFAULT);
        byte[] dBytes = android.util.Base64.decode(dString, android.util.Base64.DEFAULT);

        BigInteger mod = new BigInteger(1, modBytes);
        BigInteger exp = new BigInteger(1, expBytes);
        BigInteger p = new BigInteger(1, pBytes);
        BigInteger q = new BigInteger(1, qBytes);
        BigInteger dp = new BigInteger(1, dpBytes);
        BigInteger dq = new BigInteger(1, dqBytes);
        BigInteger iq = new BigInteger(1, iqBytes);
        BigInteger d = new BigInteger(1, dBytes);

        // The spec takes modulus, public exponent and private exponent D first, then P, Q, DP, DQ
        // and InverseQ, unlike the order they are read from the XML.
        RSAPrivateCrtKeySpec privateKeySpec = new RSAPrivateCrtKeySpec
                (mod, exp, d, p, q, dp, dq, iq);

        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = keyFactory.generatePrivate(privateKeySpec);
            return privateKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
