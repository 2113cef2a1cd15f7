/*
 * Extends BytesProvider so that getBytes returns Decoder's result for an empty string, whatever
 * array the constructor passed up.
 */
package unnamed;

import encoding.BytesProvider;
import encoding.Decoder;

final class EmptyBytesProviderC extends BytesProvider
{
	EmptyBytesProviderC(byte[] str)
	{
		super(str);
	}
	
	@Override
	protected byte[] getBytes() {
		return Decoder.decode("");
	}
}
