package unnamed;

import support.ByteBlock;
import support.ByteDecoder;

final class ByteBlockSecond extends ByteBlock {
  ByteBlockSecond(byte[] initialBytes) {
    super(initialBytes);
  }

  @Override
  protected byte[] loadBytes() {
    return ByteDecoder.decode("");
  }
}
