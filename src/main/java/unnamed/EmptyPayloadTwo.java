/*
 * Payload subtype whose bytes() decodes a fixed literal rather than the constructor's bytes.
 */
package unnamed;

final class EmptyPayloadTwo extends Payloads.Payload {

    EmptyPayloadTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] bytes() {
        return Payloads.Decoder.decode("");
    }

}
