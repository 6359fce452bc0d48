package com.talmevex.util;

/**
 * Storage figures of one volume, in bytes.
 */
public class StorageFigures {
	/** Available bytes. */
	public long available;
	/** Total bytes. */
	public long total;
}
