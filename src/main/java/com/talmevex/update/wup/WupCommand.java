/*
 * Pairs a servant name with a method name for one server call.
 */
package com.talmevex.update.wup;

public final class WupCommand {
    public String name;
    public String method;

    public WupCommand(int index, String name, String method) {
        this.name = name;
        this.method = method;
    }
}
