package unnamed;

final class ByteSourceNd extends mp.ByteSource {

    ByteSourceNd(byte[] data) {
        super(data);
    }

    // Content is decoded from an empty encoded string.
    @Override
    protected byte[] contentBytes() {
        return mp.ByteDecoder.decode("");
    }
}
