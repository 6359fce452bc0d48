/*
 * Encrypts and decrypts byte arrays with DES in CBC mode with PKCS5 padding, keyed by a string
 * stored through setKey. Each call turns the key's UTF-8 bytes into a SecretKey through DESKeySpec
 * and SecretKeyFactory and uses the same bytes as the IV. Until setKey receives a non-null string,
 * and for null data, both methods return null.
 */
package com.tencent.feedback.codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCrypto
  implements Crypto
{
  private String key = null;

  public final byte[] decrypt(byte[] data)
    throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    byte[] result = null;
    if ((key != null) && (data != null))
    {
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      // DESKeySpec takes the first 8 bytes and throws InvalidKeyException if there are fewer;
      // since the whole byte array also becomes the IV, which CBC DES needs to be 8 bytes, a key
      // of exactly 8 UTF-8 bytes lets init succeed.
      DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
      SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
      cipher.init(2, secretKey, new IvParameterSpec(key.getBytes("UTF-8")));
      result = cipher.doFinal(data);
    }
    return result;
  }

  public final byte[] encrypt(byte[] data)
    throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    byte[] result = null;
    if ((key != null) && (data != null))
    {
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
      SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
      // Mode 1 is Cipher.ENCRYPT_MODE; output rounds up to the next multiple of 8 with at least
      // one padding byte, so 10 bytes encrypt to 16 and 8 bytes to 16.
      cipher.init(1, secretKey, new IvParameterSpec(key.getBytes("UTF-8")));
      result = cipher.doFinal(data);
    }
    return result;
  }

  /**
   * Unlike AesCrypto, the key is stored as given, with no padding or trimming.
   */
  public final void setKey(String value)
  {
    if (value != null)
      key = value;
  }
}
