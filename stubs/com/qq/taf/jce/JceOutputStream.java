// Stand-in for the TAF/JCE runtime (see JceStruct). Its plain encoding: a string is its UTF-8
// length as two bytes then its bytes (null is written as ""); an int is four bytes, big-endian.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class JceOutputStream
{
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	/**
	 * Takes no tag, unlike the JCE library's write, which tags each field with a number.
	 */
	public void write(String value)
	{
		try
		{
			out.writeUTF(value == null ? "" : value);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void write(int value)
	{
		try
		{
			out.writeInt(value);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public byte[] toByteArray()
	{
		return bytes.toByteArray();
	}
}
