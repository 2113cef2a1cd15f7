package unnamed;

final class ByteArrayBlock extends codec.KeyedBytes {

    ByteArrayBlock(byte[] array) {
        super(array);
    }

    @Override
    protected byte[] key() {
        return codec.ByteUtils.toBytes("");
    }
}
