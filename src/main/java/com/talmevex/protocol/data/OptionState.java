/*
 * Holds option flags plus remapped level and priority and a category from an options entry.
 */
package com.talmevex.protocol.data;

public final class OptionState
{

    public boolean autoStart;
    public boolean notify;
    public int level;
    public int priority;
    public int category;
    public OptionState()
    {
    }
}
