/*
 * Request builder whose load provider combines three parts: the given model loader, the
 * ImageLoader's decoder/encoder provider for the data and resource classes, and UnitTranscoder.
 * The resource type therefore doubles as the transcoded type.
 */
package unnamed;

import android.content.Context;

public class ModelLoadRequest<ModelType, DataType, ResourceType> extends RequestBuilderBase<ModelType, DataType, ResourceType,  ResourceType> {
    /**
     * Static so it can run inside the super(...) argument list, before any instance field is set.
     */
    private static <A, T, Z, R> LoadProvider<A, T, Z, R> buildLoadProvider(ImageLoader imageLoader, ResultFetcher<A, T> modelLoader,
            Class<T> dataClass, Class<Z> resourceClass, ResourceTranscoder<Z, R> transcoder) {
        DecoderEncoderProvider<T, Z> provider = imageLoader.getLoadProvider(dataClass, resourceClass);
        return new FixedLoadProvider<A, T, Z, R>(modelLoader, transcoder, provider);
    }

    private final Class<DataType> dataClass;
    private final ResultFetcher<ModelType, DataType> modelLoader;
    private final Class<ResourceType> resourceClass;
    private final ImageRequestManager.RequestTrackingHelper optionsBuilder;
	
    ModelLoadRequest(Context context, ImageLoader imageLoader, Class<ModelType> modelClass, ResultFetcher<ModelType, DataType> modelLoader, Class<DataType> dataClass, Class<ResourceType> resourceClass,
            LoadTracker requestTracker, Lifecycle lifecycle, ImageRequestManager.RequestTrackingHelper optionsBuilder) {
        // The transcoder's input and output types are both ResourceType, matching the repeated
        // ResourceType in the extends clause.
        super(context, modelClass, buildLoadProvider(imageLoader, modelLoader, dataClass, resourceClass, UnitTranscoder.get()), resourceClass, imageLoader, requestTracker, lifecycle);
        this.modelLoader = modelLoader;
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.optionsBuilder = optionsBuilder;
    }

}
