/*
 * Packs a byte array into a single-entry ZIP archive in memory, and pulls entry data back out of a
 * ZIP archive held in a byte array.
 */
package com.tencent.feedback.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipCodec
  implements Codec
{
  public final byte[] compress(byte[] data)
    throws IOException
  {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    ZipOutputStream zipOut = new ZipOutputStream(byteOut);
    ZipEntry entry = new ZipEntry("zip");
    entry.setSize(data.length);
    zipOut.putNextEntry(entry);
    zipOut.write(data);
    zipOut.closeEntry();
    // Closing the stream writes the archive's central directory into byteOut, so toByteArray must
    // come after it.
    zipOut.close();
    byte[] result = byteOut.toByteArray();
    byteOut.close();
    return result;
  }

  public final byte[] decompress(byte[] data)
    throws IOException
  {
    ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
    ZipInputStream zipIn = new ZipInputStream(byteIn);
    // Holds the content of the last entry in the archive
    byte[] result = null;
    // An archive with no entries, including empty input, skips the loop, so null is returned.
    while (zipIn.getNextEntry() != null)
    {
      byte[] buffer = new byte[1024];
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      while (true)
      {
        // read returns -1 at the end of the current entry rather than the archive, so each entry
        // is collected into its own buffer.
        int count = zipIn.read(buffer, 0, buffer.length);
        if (count == -1)
          break;
        byteOut.write(buffer, 0, count);
      }
      result = byteOut.toByteArray();
      byteOut.flush();
      byteOut.close();
    }
    zipIn.close();
    byteIn.close();
    return result;
  }
}
