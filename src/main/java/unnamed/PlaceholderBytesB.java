/*
 * Byte holder whose fallback bytes come from decoding a fixed string with ByteSupport.Codec.
 */
package unnamed;

final class PlaceholderBytesB extends ByteSupport.Holder {
    PlaceholderBytesB(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteSupport.Codec.decode("");
    }
}
