package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class UserInfo extends WireStruct {
	public String a = "";
	public String b = "";
	public String c = "";
	public String d = "";
	public int e = 0;
	public ProductVersion f = null;
	public String g = "";
	public int h = 0;
	public int i = 0;
	private static ProductVersion defaultF;

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.a, 0);
		out.write(this.b, 1);
		out.write(this.c, 2);
		out.write(this.d, 3);
		out.write(this.e, 4);
		out.write(this.f, 5);
		out.write(this.g, 6);
		out.write(this.h, 7);
		out.write(this.i, 8);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		this.a = in.readString(0, false);
		this.b = in.readString(1, false);
		this.c = in.readString(2, false);
		this.d = in.readString(3, false);
		this.e = in.read(this.e, 4, false);
		if (defaultF == null) {
			defaultF = new ProductVersion();
		}
		this.f = (ProductVersion) in.read(defaultF, 5, false);
		this.g = in.readString(6, false);
		this.h = in.read(this.h, 7, false);
		this.i = in.read(this.i, 8, false);
	}
}
