/*
 * Passes constructor data to ByteHolder and overrides supplyBytes to return ByteUtils.toBytes("").
 */
package unnamed;

final class EmptyBytesBlock extends mp.ByteHolder
{
  EmptyBytesBlock(byte[] data)
  {
    super(data);
  }
  
  @Override
  protected byte[] supplyBytes()
  {
    return mp.ByteUtils.toBytes("");
  }
}
