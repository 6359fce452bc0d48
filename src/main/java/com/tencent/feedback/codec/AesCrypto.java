/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a 16-character
 * key that setKey normalizes. setKey must run first: until it stores a key, both methods return
 * null without touching the data, and they also return null for null input. Each call builds a
 * fresh Cipher from the stored key string, whose bytes serve as both the secret key and the IV, so
 * encrypt and decrypt with the same key round-trip.
 */
package com.tencent.feedback.codec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto
  implements Crypto
{
  /**
   * Null until setKey gets a non-null value; after that it is always exactly 16 characters.
   */
  private String key = null;

  public final byte[] decrypt(byte[] data)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    byte[] result = null;
    if ((key != null) && (data != null))
    {
      StringBuffer inputDump = new StringBuffer();
      byte[] input = data;
      int i = input.length;
      for (int j = 0; j < i; j++)
      {
        byte b1 = input[j];
        inputDump.append(b1 + " ");
      }
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // Mode 2 is Cipher.DECRYPT_MODE; input whose length is not a multiple of 16 fails in doFinal
      // with IllegalBlockSizeException, and bad padding with BadPaddingException.
      cipher.init(2, keySpec, new IvParameterSpec(key.getBytes()));
      result = cipher.doFinal(data);
      StringBuffer outputDump = new StringBuffer();
      int k = result.length;
      for (int m = 0; m < k; m++)
      {
        byte b2 = result[m];
        outputDump.append(b2 + " ");
      }
    }
    return result;
  }

  public final byte[] encrypt(byte[] data)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    byte[] result = null;
    if ((key != null) && (data != null))
    {
      StringBuffer inputDump = new StringBuffer();
      byte[] input = data;
      int i = input.length;
      for (int j = 0; j < i; j++)
      {
        byte b1 = input[j];
        inputDump.append(b1 + " ");
      }
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // Mode 1 is Cipher.ENCRYPT_MODE; PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes
      // become 32 and 16 become 32.
      cipher.init(1, keySpec, new IvParameterSpec(key.getBytes()));
      result = cipher.doFinal(data);
      StringBuffer outputDump = new StringBuffer();
      int k = result.length;
      for (int m = 0; m < k; m++)
      {
        byte b2 = result[m];
        outputDump.append(b2 + " ");
      }
    }
    return result;
  }

  // Pads the key with '0' up to 16 characters and keeps the first 16
  public final void setKey(String value)
  {
    if (value != null)
    {
      // Example: "abc" becomes "abc0000000000000", and a 20-character key is cut to its first 16;
      // a null value leaves any earlier key in place.
      for (int i = value.length(); i < 16; i++)
        value = value + "0";
      key = value.substring(0, 16);
    }
  }
}
