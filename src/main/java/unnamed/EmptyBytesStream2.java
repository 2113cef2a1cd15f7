/*
 * Forwards data to the ByteHolder constructor and answers supplyBytes with ByteUtils.toBytes of
 * "".
 */
package unnamed;

final class EmptyBytesStream2 extends mp.ByteHolder
{
  EmptyBytesStream2(byte[] data)
  {
    super(data);
  }
  
  @Override
  protected byte[] supplyBytes()
  {
    return mp.ByteUtils.toBytes("");
  }
}
