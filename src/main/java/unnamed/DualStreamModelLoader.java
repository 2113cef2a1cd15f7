/*
 * Image request builder whose models can be loaded either as an input stream or as a file
 * descriptor. A static helper combines the two fetchers into one load provider before the
 * superclass is built. The constructor then keeps both fetchers and the tracking helper.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class DualStreamModelLoader<ModelType> extends ImageRequestBuilder<ModelType>  {

    private final ResultFetcher<ModelType, InputStream> streamLoader;
    private final ResultFetcher<ModelType, ParcelFileDescriptor> fileDescriptorLoader;
    private final ImageRequestManager.RequestTrackingHelper factory;

    /**
     * Returns null when both fetchers are null, and the superclass then receives no provider;
     * otherwise it wraps both fetchers in a DualModelLoader keyed by ModelKey.
     */
    private static <A, Z, R> LoadProvider<A, ModelKey, Z, R> buildLoader(ImageLoader imageLoader,
      ResultFetcher<A, InputStream> streamModelLoader, ResultFetcher<A, ParcelFileDescriptor> fileDescriptorModelLoader,
      Class<Z> resourceClass, Class<R> transcodeClass,
      ResourceTranscoder<Z, R> transcoder)  {
        if ((streamModelLoader != null) || (fileDescriptorModelLoader != null)) {
          // The constructor always passes null here, so the transcoder always comes from
          // imageLoader for the given resource and transcode classes.
          if (transcoder == null) {
            transcoder = imageLoader.getTranscoder(resourceClass, transcodeClass);
          }
          DecoderEncoderProvider encoder = imageLoader.getLoadProvider(ModelKey.class, resourceClass);

          DualModelLoader dualModelLoader = new DualModelLoader<>(streamModelLoader, fileDescriptorModelLoader);
          return new LoadProvider(dualModelLoader, transcoder, encoder);
        }

        return null;
    }

   DualStreamModelLoader(Class<ModelType> modelType, ResultFetcher<ModelType, InputStream> streamLoader, ResultFetcher<ModelType, ParcelFileDescriptor> fileDescriptorLoader,
      Context context, ImageLoader imageLoader, RequestTracker requestTracker, Lifecycle lifecycle, ImageRequestManager.RequestTrackingHelper optionsApplier)
            {
        // buildLoader has to run inside the super call, because a constructor's fields cannot be
        // set before super returns.
        super(context, modelType,
        buildLoader(imageLoader, streamLoader, fileDescriptorLoader,
          SourceResource.class, ResultResource.class, null),
          imageLoader, requestTracker, lifecycle);
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
        this.factory = optionsApplier;
    }
}
