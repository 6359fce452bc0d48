/*
 * Compresses and decompresses whole byte arrays in memory using the GZIP format.
 */
package com.tencent.feedback.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipCodec
  implements Codec
{
  public final byte[] compress(byte[] data)
    throws IOException
  {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
    gzipOut.write(data);
    // toByteArray is called only after finish and close, so the remaining deflate data and the
    // GZIP trailer are already in byteOut.
    gzipOut.finish();
    gzipOut.close();
    byte[] result = byteOut.toByteArray();
    byteOut.close();
    return result;
  }

  public final byte[] decompress(byte[] data)
    throws IOException
  {
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    // The constructor reads the GZIP header at once, so empty or non-GZIP input fails here with an
    // IOException.
    GZIPInputStream gzipIn = new GZIPInputStream(byteIn);
    byte[] buffer = new byte[1024];
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    while (true)
    {
      // Copies up to 1024 decompressed bytes per pass until read returns -1; the output can be far
      // larger than the input.
      int count = gzipIn.read(buffer, 0, buffer.length);
      if (count == -1)
        break;
      byteOut.write(buffer, 0, count);
    }
    byte[] result = byteOut.toByteArray();
    byteOut.flush();
    byteOut.close();
    gzipIn.close();
    byteIn.close();
    return result;
  }
}
