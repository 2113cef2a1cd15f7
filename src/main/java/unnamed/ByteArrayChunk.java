package unnamed;

final class ByteArrayChunk extends codec.KeyedBytes {

    ByteArrayChunk(byte[] array) {
        super(array);
    }

    @Override
    protected byte[] key() {
        return codec.ByteUtils.toBytes("");
    }
}
