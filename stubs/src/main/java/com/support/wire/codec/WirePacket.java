package com.support.wire.codec;

/**
 * Stand-in for the outside tagged-struct codec: a request or reply packet, the named values
 * with a request id, servant and function. Encoded as {0: id, 1: servant, 2: function,
 * 3: values, 4: class names}.
 */
public class WirePacket extends WireValues {
	private int requestId;
	private String servant = "";
	private String function = "";

	public WirePacket(boolean simple) {
	}

	public void setRequestId(int id) {
		requestId = id;
	}

	public void setServantName(String servantName) {
		servant = servantName;
	}

	public void setFuncName(String functionName) {
		function = functionName;
	}

	public int getRequestId() {
		return requestId;
	}

	public String getServantName() {
		return servant;
	}

	public String getFuncName() {
		return function;
	}

	@Override
	void writeBody(WireOutputStream out) {
		out.write(requestId, 0);
		out.write(servant, 1);
		out.write(function, 2);
		super.writeBody(out);
	}

	@Override
	void readBody(WireInputStream in) {
		requestId = in.read(0, 0, true);
		servant = in.readString(1, true);
		function = in.readString(2, true);
		super.readBody(in);
	}
}
