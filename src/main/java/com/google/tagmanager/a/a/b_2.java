package com.google.tagmanager.a.a;

import com.talmevex.util.AppUtils;

public abstract class b_2 {

    /**
     * Returns a string representation of the object.
     */
    @Override
    public String toString() {
        // The whole string form comes from AppUtils.fieldsToString, which receives this instance.
        return AppUtils.fieldsToString(this);
    }
}
