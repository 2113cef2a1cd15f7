package unnamed;

final class ByteSourceNo extends mp.ByteSource {

    ByteSourceNo(byte[] data) {
        super(data);
    }

    // Content is decoded from an empty encoded string.
    @Override
    protected byte[] contentBytes() {
        return mp.ByteDecoder.decode("");
    }
}
