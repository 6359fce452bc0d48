/*
 * Device resource figures: two float usage values and three long counters at tags 0 to 4. writeTo
 * writes all five in tag order and readFrom reads them with true, passing each current value as
 * the default.
 */
package com.tencent.feedback.codec;

public final class SystemStats extends JceStruct {
  public float cpuUsage = 0.0F;
  public float memoryUsage = 0.0F;
  public long diskTotal = 0L;
  public long diskFree = 0L;
  public long uptime = 0L;

	@Override
  public void writeTo(JceOutputStream _os) {
		_os.write(cpuUsage, 0);
		_os.write(memoryUsage, 1);
		_os.write(diskTotal, 2);
		_os.write(diskFree, 3);
		_os.write(uptime, 4);
	}
	
	@Override
  public void readFrom(JceInputStream _is) {
		cpuUsage = _is.read(cpuUsage, 0, true);
		memoryUsage = _is.read(memoryUsage, 1, true);
		diskTotal = _is.read(diskTotal, 2, true);
		diskFree = _is.read(diskFree, 3, true);
		uptime = _is.read(uptime, 4, true);
	}
    
	@Override
  public void display(StringBuilder _os, int _level) {
	}
}
