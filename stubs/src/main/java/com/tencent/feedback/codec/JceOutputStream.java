package com.tencent.feedback.codec;

import com.support.wire.codec.WireOutputStream;

/**
 * Stand-in: the tagged-struct codec's output stream under the crash reporter's name.
 */
public class JceOutputStream extends WireOutputStream {
}
