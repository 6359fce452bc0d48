/*
 * Lists three named kinds of upload as enum constants.
 */
package com.talmevex.softwareuse;

public enum UploadType {
    TYPE_ADDITION, TYPE_ONE_DAY, TYPE_UPDATE
}
