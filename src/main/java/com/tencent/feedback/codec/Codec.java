/*
 * Contract for reversible byte-array compression, implemented here by GzipCodec and ZipCodec.
 */
package com.tencent.feedback.codec;

import java.io.IOException;

public abstract interface Codec
{
  public abstract byte[] compress(byte[] data)
    throws IOException;

  public abstract byte[] decompress(byte[] data)
    throws IOException;
}
