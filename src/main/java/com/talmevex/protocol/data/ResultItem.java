/*
 * Pairs a numeric result type code with the decoded config object it carries.
 */
package com.talmevex.protocol.data;

public final class ResultItem
{

    public int type;
    public Object payload;
    public ResultItem()
    {
    }
}
