/*
 * Typed front end over RequestBuilderBase for requests that produce a DrawableResult: each setter
 * forwards to the base class and returns this with the narrower type, so calls chain without
 * casts. Construction installs a cross-fade transition by default, which a later
 * setTransitionListener call replaces. The package-private applyFitCenter and applyCenterCrop
 * overrides route to the two transformation shortcuts, which take their transformations from the
 * image loader.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageRequestBuilder<ModelType>
        extends RequestBuilderBase<ModelType, ModelKey, ImageData, DrawableResult> {
    ImageRequestBuilder(
            Context context,
            Class<ModelType> dataClass,
            LoadProvider<ModelType, ModelKey, ImageData, DrawableResult> loadProvider,
            ImageLoader imageLoader,
            RequestTracker requestTracker,
            Engine engine
    ) {
        // DrawableResult.class is passed as the result type, and applyCrossFade runs only after
        // super so the base class is set up before the transition is stored.
        super(context, dataClass, loadProvider, DrawableResult.class, imageLoader, requestTracker, engine);
        applyCrossFade();
    }

    @Override
    public ImageRequestBuilder<ModelType> setRequestListener(DataFetcher<ModelKey, ImageData> requestListener) {
        super.setRequestListener(requestListener);
        return this;
    }

    /**
     * Takes the centre-crop transformation from the image loader and applies it through
     * applyTransformations, so the result keeps this builder's type; fitCenter below works the
     * same way.
     */
    public ImageRequestBuilder<ModelType> centerCrop() {
        return applyTransformations(imageLoader.getCenterCropTransformation());
    }

    public ImageRequestBuilder<ModelType> fitCenter() {
        return applyTransformations(imageLoader.getFitCenterTransformation());
    }

    @Override
    public ImageRequestBuilder<ModelType> applyTransformations(TableLoader<ImageData> ... transformation) {
        super.applyTransformations(transformation);
        return this;
    }

    /**
     * Being final, this method cannot be overridden, so the call from the constructor always
     * reaches this body.
     */
    public final ImageRequestBuilder<ModelType> applyCrossFade() {
        super.setTransitionListener(new CrossFadeFactory());
        return this;
    }

    @Override
    public ImageRequestBuilder<ModelType> setTransitionListener(TransitionListener<DrawableResult> transitionListener) {
        super.setTransitionListener(transitionListener);
        return this;
    }

    @Override
    public ImageRequestBuilder<ModelType> setDiskCacheStrategy(DiskCacheStrategy strategy) {
        super.setDiskCacheStrategy(strategy);
        return this;
    }

    @Override
    public ImageRequestBuilder<ModelType> setSkipMemoryCache(boolean skipMemoryCache) {
        super.setSkipMemoryCache(skipMemoryCache);
        return this;
    }

    @Override
    public ImageRequestBuilder<ModelType> setOverrideSize(int width, int height) {
        super.setOverrideSize(width, height);
        return this;
    }

    @Override
    public ImageRequestBuilder<ModelType> setThumbnailRequest(Encoder<ModelKey> thumbnailRequest) {
        super.setThumbnailRequest(thumbnailRequest);
        return this;
    }

    @Override
    public ImageRequestBuilder<ModelType> setPriority(CacheKey priority) {
        super.setPriority(priority);
        return this;
    }

    @Override
    public ImageRequestBuilder<ModelType> setModel(ModelType model) {
        super.setModel(model);
        return this;
    }

    @Override
    public ImageRequestBuilder<ModelType> cloneBuilder() {
        return (ImageRequestBuilder<ModelType>) super.cloneBuilder();
    }

    @Override
    public Object clone() {
        return cloneBuilder();
    }

    @Override
    public Target<DrawableResult> into(ImageView view) {
        return super.into(view);
    }

    @Override
    void applyFitCenter() {
        fitCenter();
    }

    @Override
    void applyCenterCrop() {
        centerCrop();
    }
}
