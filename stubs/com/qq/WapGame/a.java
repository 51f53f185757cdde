// Stand-in for the game server's protocol: the position of a GPS report, under the setter names
// that TaskThread calls.
package com.qq.WapGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class a extends JceStruct
{
	public String longitude = "";
	public String latitude = "";
	public short mcc;
	public short mnc;
	public short lac;
	public short cid;
	public String ip = "";
	public String imei = "";

	public void a(String longitude) { this.longitude = longitude; }

	public void b(String latitude) { this.latitude = latitude; }

	public void a(short mcc) { this.mcc = mcc; }

	public void b(short mnc) { this.mnc = mnc; }

	public void c(short lac) { this.lac = lac; }

	public void d(short cid) { this.cid = cid; }

	public void c(String ip) { this.ip = ip; }

	public void d(String imei) { this.imei = imei; }

	@Override
	public void writeTo(JceOutputStream out)
	{
		out.write(longitude);
		out.write(latitude);
		out.write(mcc);
		out.write(mnc);
		out.write(lac);
		out.write(cid);
		out.write(ip);
		out.write(imei);
	}

	@Override
	public void readFrom(JceInputStream in)
	{
		longitude = in.readString();
		latitude = in.readString();
		mcc = (short) in.readInt();
		mnc = (short) in.readInt();
		lac = (short) in.readInt();
		cid = (short) in.readInt();
		ip = in.readString();
		imei = in.readString();
	}
}
