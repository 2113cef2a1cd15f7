/*
 * Forwards the bytes to ByteSource and supplies seed() by decoding an empty string through
 * ByteSupport.Decoder.
 */
package unnamed;

final class SeedlessByteSourceAltTwo extends ByteSupport.ByteSource {
    SeedlessByteSourceAltTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] seed() {
        return ByteSupport.Decoder.decode("");
    }
}
