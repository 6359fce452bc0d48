package com.google.tagmanager.a.a;

import android.support.v4.app.e;

public abstract class b_2 {

    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString() {
        // The whole string form comes from e.a, which receives this instance.
        return e.a(this);
    }
}
