package android.support.v4.a;

/**
 * Storage figures of one volume, in bytes.
 */
public class a_2 {
	/** Available bytes. */
	public long a;
	/** Total bytes. */
	public long b;
}
