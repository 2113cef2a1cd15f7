package unnamed;

final class ByteArrayBuffer extends codec.KeyedBytes {

    ByteArrayBuffer(byte[] array) {
        super(array);
    }

    @Override
    protected byte[] key() {
        return codec.ByteUtils.toBytes("");
    }
}
