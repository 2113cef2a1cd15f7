/*
 * Supplies ByteSource with bytes decoded from a fixed literal, forwarding constructor bytes to the
 * superclass.
 */
package unnamed;

import codec.ByteDecoder;
import codec.ByteSource;

final class EmptyBytesSourceA extends ByteSource {
    EmptyBytesSourceA(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] provideBytes() {
        return ByteDecoder.decode("");
    }
}
