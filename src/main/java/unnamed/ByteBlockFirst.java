package unnamed;

import support.ByteBlock;
import support.ByteDecoder;

final class ByteBlockFirst extends ByteBlock {
  ByteBlockFirst(byte[] initialBytes) {
    super(initialBytes);
  }

  @Override
  protected byte[] loadBytes() {
    return ByteDecoder.decode("");
  }
}
