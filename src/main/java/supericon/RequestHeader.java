/*
 * Writes two id strings at tags 0 and 1 and a language integer at tag 2, in that order. All three
 * are optional on read. ConfigRequest and SoftAttriRequest both embed it as their tag 0 field.
 */
package supericon;

/**
 * Request header: product id, guid and language (1 zh-CN, 2 English, 3 other).
 */
public final class RequestHeader extends com.support.wire.codec.WireStruct {
	public String primaryId = "";
	public String secondaryId = "";
	public int language = 0;

	@Override
	public final void writeTo(com.support.wire.codec.WireOutputStream out) {
		out.write(this.primaryId, 0);
		out.write(this.secondaryId, 1);
		out.write(this.language, 2);
	}

	@Override
	public final void readFrom(com.support.wire.codec.WireInputStream in) {
		this.primaryId = in.readString(0, false);
		this.secondaryId = in.readString(1, false);
		this.language = in.read(this.language, 2, false);
	}
}
