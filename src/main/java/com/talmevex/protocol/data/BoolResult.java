/*
 * Holds one on/off flag copied from a decoded switch config entry.
 */
package com.talmevex.protocol.data;

public final class BoolResult
{

    public boolean enabled;
    public BoolResult()
    {
    }
}
