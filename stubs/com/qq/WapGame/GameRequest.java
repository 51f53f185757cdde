// Stand-in for the game server's protocol (com.qq.WapGame): the fields that every request to
// the server carries, under the setter names that TaskThread calls.
package com.qq.WapGame;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public abstract class GameRequest extends JceStruct
{
	public String uin = "";
	public String gameId = "";
	public String cpId = "";
	public String version = "";
	public String gameKey = "";
	public String extraInfo = "";

	public void e(String uin) { this.uin = uin; }

	public void a(String gameId) { this.gameId = gameId; }

	public void b(String cpId) { this.cpId = cpId; }

	public void f(String version) { this.version = version; }

	public void g(String gameKey) { this.gameKey = gameKey; }

	public void i(String extraInfo) { this.extraInfo = extraInfo; }

	@Override
	public void writeTo(JceOutputStream out)
	{
		out.write(uin);
		out.write(gameId);
		out.write(cpId);
		out.write(version);
		out.write(gameKey);
		out.write(extraInfo);
	}

	@Override
	public void readFrom(JceInputStream in)
	{
		uin = in.readString();
		gameId = in.readString();
		cpId = in.readString();
		version = in.readString();
		gameKey = in.readString();
		extraInfo = in.readString();
	}
}
