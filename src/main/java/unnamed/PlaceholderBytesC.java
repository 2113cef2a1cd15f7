/*
 * Byte holder whose fallback bytes come from decoding a fixed string with ByteSupport.Codec.
 */
package unnamed;

final class PlaceholderBytesC extends ByteSupport.Holder {
    PlaceholderBytesC(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteSupport.Codec.decode("");
    }
}
