// Stand-in for the game server's protocol: the answer to "reportInstall".
package com.qq.WapGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class i extends JceStruct
{
	public int status = 0;

	@Override
	public void writeTo(JceOutputStream out)
	{
		out.write(status);
	}

	@Override
	public void readFrom(JceInputStream in)
	{
		status = in.readInt();
	}
}
