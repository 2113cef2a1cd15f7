/*
 * Hands its bytes to ByteSource unchanged; seed() returns whatever Decoder produces from an empty
 * string.
 */
package unnamed;

final class SeedlessByteSourceAlt extends ByteSupport.ByteSource {
    SeedlessByteSourceAlt(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] seed() {
        return ByteSupport.Decoder.decode("");
    }
}
