/*
 * Adds to PlainAccount a single SessionInfo slot, which is null until setAttachment stores a value
 * for getAttachment to return.
 */
package unnamed;

public class AttachmentHolder extends PlainAccount {
    private SessionInfo attachment;

    public AttachmentHolder(int place) {
        super(place);
    }

    public void setAttachment(SessionInfo info) {
        attachment = info;
    }

    public SessionInfo getAttachment() {
        return attachment;
    }

}
