/*
 * Payload subtype whose bytes() decodes a fixed literal rather than the constructor's bytes.
 */
package unnamed;

final class EmptyPayloadOne extends Payloads.Payload {

    EmptyPayloadOne(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] bytes() {
        return Payloads.Decoder.decode("");
    }

}
