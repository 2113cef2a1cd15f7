package unnamed;

import support.ByteBlock;
import support.ByteDecoder;

final class ByteBlockThird extends ByteBlock {
  ByteBlockThird(byte[] initialBytes) {
    super(initialBytes);
  }

  @Override
  protected byte[] loadBytes() {
    return ByteDecoder.decode("");
  }
}
