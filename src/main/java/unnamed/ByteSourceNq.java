package unnamed;

final class ByteSourceNq extends mp.ByteSource {

    ByteSourceNq(byte[] data) {
        super(data);
    }

    // Content is decoded from an empty encoded string.
    @Override
    protected byte[] contentBytes() {
        return mp.ByteDecoder.decode("");
    }
}
