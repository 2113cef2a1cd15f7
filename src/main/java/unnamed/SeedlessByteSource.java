/*
 * Passes the given bytes to ByteSource and overrides seed() with what Decoder returns for an empty
 * string.
 */
package unnamed;

final class SeedlessByteSource extends ByteSupport.ByteSource {
    SeedlessByteSource(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] seed() {
        return ByteSupport.Decoder.decode("");
    }
}
