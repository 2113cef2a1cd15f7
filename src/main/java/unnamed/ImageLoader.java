/*
 * Process-wide image-loading hub. getInstance builds one instance lazily from an EngineBuilder:
 * each parsed LoaderModule adjusts options before creation and registers components after it. The
 * constructor wires three registries. Decoders go into ConverterRegistry keyed by data class and
 * resource class, loader factories go into TypeRegistry keyed by model class and data class, and
 * transcoders go into TranscoderRegistry. Requests read these registries through the
 * package-private getters, and the static buildModelLoader helpers reach TypeRegistry through the
 * singleton. clearMemory and trimMemory act on both the RequestHandler and the BitmapPool.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class ImageLoader {
    /**
     * When false, loadModules skips ModuleParser and getInstance applies no modules.
     */
    private static boolean loadGeneratedModules = true;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImageLoader instance;
    private final BitmapPool memoryCache;
    private final RequestHandler diskCache;
    private final LoadEngine bitmapPool;
    private final DecodeFormat decodeFormat;
    private final ConverterRegistry modelLoaderRegistry;
    private final DecodeOptions engine;
    private final TranscoderRegistry transcoderRegistry;
    private final BitmapResourceEncoder bitmapResourceEncoder;
    private final DrawableEncoderWrapper drawableImageViewTarget;
    private final GifBitmapWrapperEncoder gifBitmapWrapperEncoder;
    private final DrawableEncoderWrapper imageViewTargetFactory;
    private final TypeRegistry requestTracker;
    private final Handler mainHandler;
    private final ViewTargetBuilder keyPool;

    /**
     * Reached through EngineBuilder.createEngine in getInstance. The same memoryCache is handed to
     * every decoder, transcoder and encoder built here.
     */
    ImageLoader(LoadEngine bitmapPool, RequestHandler diskCache, BitmapPool memoryCache, Context context, DecodeFormat decodeFormat) {
        this.keyPool = new ViewTargetBuilder();
        this.transcoderRegistry = new TranscoderRegistry();
        this.bitmapPool = bitmapPool;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        this.decodeFormat = decodeFormat;
        this.requestTracker = new TypeRegistry(context);
        // Bound to the main looper whatever thread runs the constructor.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.engine = new DecodeOptions(diskCache, memoryCache, decodeFormat);
        this.modelLoaderRegistry = new ConverterRegistry();
        StreamBitmapResourceSet streamBitmapLoader = new StreamBitmapResourceSet(memoryCache, decodeFormat);
        this.modelLoaderRegistry.register(InputStream.class, Bitmap.class, streamBitmapLoader);
        ImageDecoderFactory imageDecoderFactory = new ImageDecoderFactory(memoryCache, decodeFormat);
        this.modelLoaderRegistry.register(ParcelFileDescriptor.class, Bitmap.class, imageDecoderFactory);
        StreamBitmapLoaders bitmapLoaders = new StreamBitmapLoaders(streamBitmapLoader, imageDecoderFactory);
        // ModelKey decoding composes the stream and file-descriptor decoders registered just
        // above, so those two objects are shared rather than duplicated.
        this.modelLoaderRegistry.register(ModelKey.class, Bitmap.class, bitmapLoaders);
        GifStreamDecoder gifDecoder = new GifStreamDecoder(context, memoryCache);
        this.modelLoaderRegistry.register(InputStream.class, GifDrawable.class, gifDecoder);
        // Reuses bitmapLoaders and gifDecoder, so both ModelKey entries sit on the same underlying
        // decoders.
        this.modelLoaderRegistry.register(ModelKey.class, GifBitmapWrapper.class, new GifBitmapWrapperDecoder(bitmapLoaders, gifDecoder, memoryCache));
        this.modelLoaderRegistry.register(InputStream.class, File.class, new FileStreamDecoder());
        // From here, register goes through TypeRegistry, mapping model types to data types, and
        // releases any factory that TypeRegistry.register returns.
        register(File.class, ParcelFileDescriptor.class, new FileDescriptorLoader.Factory());
        register(File.class, InputStream.class, new FileLoader.Factory());
        // Both the primitive int type and boxed Integer are registered, so a lookup by either
        // class object finds a factory.
        register(Integer.TYPE, ParcelFileDescriptor.class, new IntegerDescriptorLoader.Factory());
        register(Integer.TYPE, InputStream.class, new IntegerStreamLoader.Factory());
        register(Integer.class, ParcelFileDescriptor.class, new IntegerDescriptorLoader.Factory());
        register(Integer.class, InputStream.class, new IntegerStreamLoader.Factory());
        register(String.class, ParcelFileDescriptor.class, new StringUriFileLoader.Factory());
        register(String.class, InputStream.class, new StringStreamLoader.Factory());
        register(Uri.class, ParcelFileDescriptor.class, new ParcelFileDescriptorLoader.Factory());
        register(Uri.class, InputStream.class, new ContextStringLoader.Factory());
        register(URL.class, InputStream.class, new UrlStreamLoader.Factory());
        register(UrlModel.class, InputStream.class, new ImageStreamModelLoader.Factory());
        register(byte[].class, InputStream.class, new ByteArrayLoader.Factory());
        this.transcoderRegistry.register(Bitmap.class, BitmapDrawableResource.class, new BitmapDrawableTranscoder(context.getResources(), memoryCache));
        // The gif wrapper transcoder wraps its own new BitmapDrawableTranscoder instead of sharing
        // the one registered above.
        this.transcoderRegistry.register(GifBitmapWrapper.class, WrapperDrawableResource.class, new GifBitmapWrapperTranscoder(new BitmapDrawableTranscoder(context
                .getResources(), memoryCache)));
        this.bitmapResourceEncoder = new BitmapResourceEncoder(memoryCache);
        // Two DrawableEncoderWrapper instances share memoryCache but wrap different encoders: the
        // bitmap one backs getDrawableLoader and the gif wrapper one backs getUriLoader.
        this.drawableImageViewTarget = new DrawableEncoderWrapper(memoryCache, this.bitmapResourceEncoder);
        this.gifBitmapWrapperEncoder = new GifBitmapWrapperEncoder(memoryCache);
        this.imageViewTargetFactory = new DrawableEncoderWrapper(memoryCache, this.gifBitmapWrapperEncoder);
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton holds no reference to
                    // the caller's short-lived context.
                    Context applicationContext = context.getApplicationContext();
                    EngineBuilder engineBuilder = new EngineBuilder(applicationContext);
                    List<LoaderModule> modules = loadModules(applicationContext);
                    // Every module applies options before createEngine, and registers components
                    // only afterwards, so its registrations run after the constructor's defaults.
                    for (LoaderModule module : modules) {
                        module.applyOptions(applicationContext, engineBuilder);
                    }
                    ImageLoader imageLoader = engineBuilder.createEngine();
                    for (LoaderModule module : modules) {
                        module.registerComponents(applicationContext, imageLoader);
                    }
                    // Assigned only after every module has registered, so other threads never see
                    // a partly configured instance through the volatile field.
                    instance = imageLoader;
                }
            }
        }
        return instance;
    }

    private static List<LoaderModule> loadModules(Context context) {
        // Returns an immutable empty list when generated modules are disabled.
        return loadGeneratedModules ? new ModuleParser(context).parse() : Collections.emptyList();
    }

    public BitmapPool getMemoryCache() {
        return this.memoryCache;
    }

    <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> resourceClass, Class<R> transcodedClass) {
        return this.transcoderRegistry.get(resourceClass, transcodedClass);
    }

    <T, Z> DecoderEncoderProvider<T, Z> getLoadProvider(Class<T> modelCLass, Class<Z> resourceClass) {
        // Looks up ConverterRegistry entries such as the InputStream-to-Bitmap pair registered in
        // the constructor; ModelLoadRequest passes its data class as the first argument.
        return this.modelLoaderRegistry.find(modelCLass, resourceClass);
    }

    <R> LoadTarget<R> getViewTarget(ImageView imageView, Class<R> transcodedClass) {
        return this.keyPool.buildTarget(imageView, transcodedClass);
    }

    LoadEngine getBitmapPool() {
        return this.bitmapPool;
    }

    DrawableEncoderWrapper getDrawableLoader() {
        return this.drawableImageViewTarget;
    }

    DrawableEncoderWrapper getUriLoader() {
        return this.imageViewTargetFactory;
    }

    private TypeRegistry getRequestTracker() {
        return this.requestTracker;
    }

    public void clearMemory() {
        HexEncoder.assertMainThread();
        // Calls reset on the RequestHandler before clearing the BitmapPool.
        this.diskCache.reset();
        this.memoryCache.clearMemory();
    }

    public void trimMemory(int level) {
        HexEncoder.assertMainThread();
        // The same level value is passed unchanged to both removeItem and trimMemory.
        this.diskCache.removeItem(level);
        this.memoryCache.trimMemory(level);
    }

    public static void cancel(LoadTarget<?> target) {
        HexEncoder.assertMainThread();
        // A target with no request is left untouched. Otherwise the request is cleared and the
        // target's reference is set to null.
        LoadRequest request = target.getRequest();
        if (request != null) {
            request.clear();
            target.setRequest(null);
        }
    }

    public <T, Y> void register(Class<T> modelClass, Class<Y> dataClass, ViewFactory<T, Y> viewFactory) {
        // A non-null return from TypeRegistry.register is released here instead of being dropped.
        ViewFactory unregistered = this.requestTracker.register(modelClass, dataClass, viewFactory);
        if (unregistered != null) {
            unregistered.release();
        }
    }

    public static <T, Y> ResultFetcher<T, Y> buildModelLoader(Class<T> modelClass, Class<Y> dataClass, Context context) {
        if (modelClass == null) {
            // 3 is Log.DEBUG, so the message is written only when debug logging is enabled for the
            // tag.
            if (Log.isLoggable("Glide", 3)) {
                Log.d("Glide", "Unable to load null model, setting placeholder only");
            }
            // A null model class yields null instead of a loader, and callers must handle that.
            return null;
        }
        // Goes through getInstance, so the first use of this helper builds the singleton and
        // applies all modules.
        return getInstance(context).getRequestTracker().load(modelClass, dataClass);
    }

    public static <T> ResultFetcher<T, InputStream> buildStreamModelLoader(Class<T> modelClass, Context context) {
        // Each shortcut fixes the data class to one of the two data types the constructor
        // registers factories for: InputStream here and ParcelFileDescriptor below.
        return buildModelLoader(modelClass, InputStream.class, context);
    }

    public static <T> ResultFetcher<T, ParcelFileDescriptor> buildFileDescriptorModelLoader(Class<T> modelClass, Context context) {
        return buildModelLoader(modelClass, ParcelFileDescriptor.class, context);
    }

    public static ImageRequestManager getRetriever(Context context) {
        // Does not touch the ImageLoader singleton; retrieval goes through RequestRetriever.
        return RequestRetriever.get().get(context);
    }
}
