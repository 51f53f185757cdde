// Stand-in for the TAF/JCE runtime (see JceStruct and JceOutputStream for the encoding). Reading
// past the end of the data throws UncheckedIOException.
package com.qq.taf.jce;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class JceInputStream
{
	private final DataInputStream in;

	public JceInputStream(byte[] data)
	{
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public String readString()
	{
		try
		{
			return in.readUTF();
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public int readInt()
	{
		try
		{
			return in.readInt();
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
