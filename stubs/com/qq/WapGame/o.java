// Stand-in for the game server's protocol: the GPS report ("ReportPlayerGps"), the common fields
// followed by the position a.
package com.qq.WapGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public class o extends GameRequest
{
	public a gps = new a();

	public void a(a gps) { this.gps = gps; }

	@Override
	public void writeTo(JceOutputStream out)
	{
		super.writeTo(out);
		gps.writeTo(out);
	}

	@Override
	public void readFrom(JceInputStream in)
	{
		super.readFrom(in);
		gps.readFrom(in);
	}
}
