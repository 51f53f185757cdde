// Stand-in for the TAF/JCE runtime that the game's server protocol uses: no registry serves it.
// A struct writes its fields in a fixed order and reads them back in the same order.
package com.qq.taf.jce;

public abstract class JceStruct
{
	public abstract void writeTo(JceOutputStream out);

	public abstract void readFrom(JceInputStream in);

	public byte[] toByteArray()
	{
		JceOutputStream out = new JceOutputStream();
		writeTo(out);
		return out.toByteArray();
	}
}
