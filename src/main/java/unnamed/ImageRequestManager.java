/*
 * Ties image requests to a Lifecycle. The manager registers itself and a connectivity monitor with
 * that Lifecycle, pauses the tracked requests on onStop, resumes them on onStart and clears them
 * on onDestroy. Requests are built through using(fetcher,
 * class).withModel(model).into(resourceClass) or through load(Integer). Every built request passes
 * through RequestTrackingHelper, which tells the optional RequestCreatedListener about it. All
 * requests share one RequestTracker, ImageLoader, application context and Lifecycle, and the
 * tracker restarts its requests when connectivity returns.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 图片请求的管理类，随生命周期回调暂停、恢复和清除请求
 * 
 */
public class ImageRequestManager implements LifecycleListener {
  /**
   * Only this field holds the application context. ImageLoader.getInstance and the monitor factory
   * receive the context as passed in.
   */
  private final Context appContext;
  /**
   * The Lifecycle that this manager and the connectivity monitor listen to; every request built
   * here also receives it.
   */
  private final Lifecycle modelLoader;
  /**
   * Shared ImageLoader from getInstance(context), used by the memory calls and by every request.
   */
  private final ImageLoader registry;
  private final RequestTreeNode targetTracker;
  /**
   * Shared by the lifecycle callbacks, the connectivity restarts and each built request, so all of
   * them act on one set of requests.
   */
  private final RequestTracker requestTracker;
  /**
   * Stays null unless it is set elsewhere; the tracking helper checks it before each notification.
   */
  private RequestCreatedListener listener;
  private final RequestTrackingHelper trackingHelper;

  /**
   * Returns the same request it was given after notifying the listener, if one is set, so a
   * constructor call can be wrapped inline.
   */
  class RequestTrackingHelper {
    public <A, X extends BaseRequest<A, ?, ?, ?>> X track(
        X request) {
      if (listener != null) {
        listener.onRequestCreated(request);
      }
      return request;
    }
  }

  public ImageRequestManager(Context context, Lifecycle modelLoader,
      RequestTreeNode targetTracker) {
    this(context, modelLoader, targetTracker, new RequestTracker(),
        new ConnectivityMonitorFactory());
  }

  ImageRequestManager(Context context, Lifecycle modelLoader,
      RequestTreeNode targetTracker, RequestTracker requestTracker,
      ConnectivityMonitorFactory requestManagerTreeNodeFactory) {
    this.appContext = context.getApplicationContext();
    this.modelLoader = modelLoader;
    this.targetTracker = targetTracker;
    this.requestTracker = requestTracker;
    this.registry = ImageLoader.getInstance(context);
    this.trackingHelper = new RequestTrackingHelper();

    // The monitor reports to a ConnectivityListener over the same requestTracker, so a reconnect
    // restarts this manager's requests.
    ConnectivityMonitor connectivityMonitor = requestManagerTreeNodeFactory.build(context,
        new ConnectivityListener(requestTracker));
    // On the main thread addListener(this) runs at once. On a background thread it is not called
    // directly; a DelegatingRunnable carrying this manager and the Lifecycle is posted to the main
    // looper instead.
    if (ThreadUtil.isOnBackgroundThread()) {
      // 不在主线程时切换到主线程注册
      new Handler(Looper.getMainLooper()).post(new DelegatingRunnable(this,modelLoader));
    } else {
      modelLoader.addListener(this);
    }
    // The connectivity monitor is added right away on the calling thread, in either branch.
    modelLoader.addListener(connectivityMonitor);

  }

  public void setMemoryCategory(int memoryCategory) {
    registry.trimMemory(memoryCategory);
  }

  public void clearMemory(){
    registry.clearMemory();
  }

  /**
   * Both pause and resume assert the main thread, so onStart and onStop must be delivered there.
   */
  public void resumeRequests() {
    ThreadUtil.assertMainThread();
    requestTracker.resumeRequests();
  }

  public void pauseRequests() {
    ThreadUtil.assertMainThread();
    requestTracker.pauseRequests();
  }

  @Override
  public void onStop() {
    this.pauseRequests();
  }

  @Override
  public void onStart() {
    resumeRequests();
  }

  /**
   * On destroy the tracker's requests are cleared, not paused.
   */
  @Override
  public void onDestroy() {
    requestTracker.clearRequests();
  }

  /**
   * 初始化请求
   */
  public <A, T> ModelRequestBuilder<A, T> using(
  		ResultFetcher<A, T> modelLoader, Class<T> resourceClass) {
    return new ModelRequestBuilder<A, T>(modelLoader, resourceClass);
  }

  /**
   * Returns null for a null model, so TypedModelRequest's modelClass is null in that case.
   */
  private static <T> Class<T> getClassOf(T model) {
    return model != null ? (Class<T>) model.getClass() : null;
  }

  /**
   * Holds the fetcher and the T class given to using. withModel adds the model, and into picks the
   * final resource type Z.
   */
  public final class ModelRequestBuilder<A, T> {
    private final Class<T> modelClass;
    private final ResultFetcher<A, T> modelLoader;

    ModelRequestBuilder(ResultFetcher<A, T> modelLoader, Class<T> modelClass) {
      this.modelLoader = modelLoader;
      this.modelClass = modelClass;
    }

    public TypedModelRequest withModel(A model) {
      return new TypedModelRequest(model);
    }

    
    public final class TypedModelRequest {
      private final A model;
      private final Class<A> modelClass;
      private final boolean hasModel;
      
      @SuppressWarnings("unchecked")
      TypedModelRequest(A model) {
        // This is the only constructor and it sets hasModel to true, so into always loads the
        // model.
        this.hasModel = true;
        this.model = model;
        this.modelClass = (Class<A>) getClassOf(model);
      }

      public <Z> ModelLoadRequest<A, T, Z> into(
          Class<Z> resourceClass) {
        // Two different classes are passed here: modelClass is the runtime class of the model (A),
        // and ModelRequestBuilder.this.modelClass is the T class given to using.
        ModelLoadRequest<A, T, Z> loadRequest = trackingHelper.track(new ModelLoadRequest<A, T, Z>(
            appContext, registry, modelClass, modelLoader, ModelRequestBuilder.this.modelClass, resourceClass,
            requestTracker, ImageRequestManager.this.modelLoader, trackingHelper));
        if(hasModel){
          loadRequest.load(this.model);
        }
        return loadRequest;
      }
    }
  }

  public DualStreamModelLoader<Integer> load(Integer model) {
    // Builds through loadDefault, so every load carries that signature before the model is
    // applied.
    return (DualStreamModelLoader<Integer>) this.loadDefault().load(model);
  }
  
  public DualStreamModelLoader<Integer> loadDefault() {
  	// The signature comes from HexEncoder.encode(appContext), and the result is cast back to the
  	// Integer loader type.
  	return (DualStreamModelLoader<Integer>) this.buildRequest(Integer.class).signature(HexEncoder.encode(appContext));
  }

  private <T> DualStreamModelLoader<T> buildRequest(Class<T> resourceClass) {
    ResultFetcher streamModelLoader = ImageLoader.buildStreamModelLoader(resourceClass, appContext);
    ResultFetcher fileDescriptorModelLoader =
        ImageLoader.buildFileDescriptorModelLoader(resourceClass, appContext);
    // Throws only when a non-null class has neither a stream fetcher nor a file descriptor
    // fetcher. One fetcher is enough, and a null class skips the check.
    if (resourceClass != null && streamModelLoader == null && fileDescriptorModelLoader == null) {
      throw new IllegalArgumentException("Unknown type " + resourceClass + ". You must provide a Model of a type for"
          + " which there is a registered ModelLoader, if you are using a custom model, you must first call"
          + " Glide#register with a ModelLoaderFactory for your custom model class");
    }

    // The new loader goes through the tracking helper before it is returned, just like requests
    // built by into.
    return trackingHelper.track(new DualStreamModelLoader<>(resourceClass, streamModelLoader,
        fileDescriptorModelLoader, appContext, registry, requestTracker, modelLoader, trackingHelper));
  }
  
  public interface RequestCreatedListener {
    <T> void onRequestCreated(BaseRequest<T, ?, ?, ?> request);
  }
  
  /**
   * Restarts tracked requests when connectivity comes back; a change to disconnected does nothing.
   */
  static class ConnectivityListener implements ConnectivityMonitor.Listener {
    private final RequestTracker requestTracker;

    public ConnectivityListener(RequestTracker requestTracker) {
      this.requestTracker = requestTracker;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
      if (isConnected) {
        requestTracker.restartRequests();
      }
    }
  }
}
