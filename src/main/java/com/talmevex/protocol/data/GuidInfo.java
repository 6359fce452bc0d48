/*
 * Holds one GUID string copied from a decoded GUID config entry.
 */
package com.talmevex.protocol.data;

public final class GuidInfo
{

    public String guid;
    public GuidInfo()
    {
    }
}
