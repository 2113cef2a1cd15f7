/*
 * Extends mp.BytesSource, passing its array to the superclass and overriding defaultBytes.
 */
package unnamed;

final class EmptyBytesSourceOne extends mp.BytesSource {
    EmptyBytesSourceOne(byte[] value) {
        super(value);
    }

    @Override // mp.BytesSource
    protected byte[] defaultBytes() {
        // Each call decodes the literal through mp.StringCodec.
        return mp.StringCodec.decode("");
    }
}
