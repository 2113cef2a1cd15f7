/*
 * Hands its data to ByteHolder, while supplyBytes converts the literal "" through
 * ByteUtils.toBytes.
 */
package unnamed;

final class EmptyBytesReader extends mp.ByteHolder
{
  EmptyBytesReader(byte[] data)
  {
    super(data);
  }
  
  @Override
  protected byte[] supplyBytes()
  {
    return mp.ByteUtils.toBytes("");
  }
}
