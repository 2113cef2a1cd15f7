/*
 * Encodes a ModelKey through one of two delegate encoders. The stream encoder is used when the key
 * has an input stream; otherwise the file-descriptor encoder is used. The id joins both delegate
 * ids and is built once.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.io.OutputStream;

public class ModelStreamEncoder implements Encoder<ModelKey> {
   private final Encoder<InputStream> streamEncoder;
   private final Encoder<ParcelFileDescriptor> fileDescriptorEncoder;
   private String cachedId;

   public ModelStreamEncoder(Encoder<InputStream> streamEncoder, Encoder<ParcelFileDescriptor> fileDescriptorEncoder) {
      this.streamEncoder = streamEncoder;
      this.fileDescriptorEncoder = fileDescriptorEncoder;
   }

   @Override
   public boolean encode(ModelKey data, OutputStream os) {
      // A non-null stream always wins, even if a file descriptor is also present; getInputStream
      // is called twice.
      return data.getInputStream() != null?this.streamEncoder.encode(data.getInputStream(), os):this.fileDescriptorEncoder.encode(data.getFileDescriptor(), os);
   }

   @Override
   public String getId() {
      if(this.cachedId == null) {
         this.cachedId = this.streamEncoder.getId() + this.fileDescriptorEncoder.getId();
      }

      return this.cachedId;
   }
}
