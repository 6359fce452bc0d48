/*
 * Contract for symmetric byte-array encryption with a key set through setKey, implemented here by
 * AesCrypto and DesCrypto. The throws clauses cover both implementations:
 * UnsupportedEncodingException and InvalidKeySpecException arise only on the DES path from its
 * UTF-8 key bytes and DESKeySpec, while the rest come from Cipher setup and doFinal.
 */
package com.tencent.feedback.codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract interface Crypto
{
  public abstract byte[] decrypt(byte[] data)
    throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  public abstract byte[] encrypt(byte[] data)
    throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  public abstract void setKey(String key);
}
