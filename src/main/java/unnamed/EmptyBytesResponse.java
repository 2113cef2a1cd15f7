/*
 * Wraps the given bytes as a ByteCodec payload whose extra bytes come from encoding empty text.
 */
package unnamed;

final class EmptyBytesResponse extends ByteCodec.Payload
{
    EmptyBytesResponse(byte[] bytes)
    {
        super(bytes);
    }

    @Override
    protected byte[] extraBytes()
    {
        return ByteCodec.Text.toBytes("");
    }
}
