// Stand-in for the game server's protocol: the answer to "update", the login state.
package com.qq.WapGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class u extends JceStruct
{
	public String G = "";        // sid, "" when the login failed
	public String k = "";        // uin
	public String H = "";        // nickname
	public String I = "";        // message to show, "" for none
	public int status = 0;

	@Override
	public void writeTo(JceOutputStream out)
	{
		out.write(G);
		out.write(k);
		out.write(H);
		out.write(I);
		out.write(status);
	}

	@Override
	public void readFrom(JceInputStream in)
	{
		G = in.readString();
		k = in.readString();
		H = in.readString();
		I = in.readString();
		status = in.readInt();
	}
}
