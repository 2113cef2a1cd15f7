package unnamed;

/**
 * Lets a request receiver rewrite outgoing requests. The returned object is what actually gets
 * sent.
 */
public interface RequestInterceptor {
    ActionRequest2 transformRequest(ActionRequest2 actionRequest2);

    RequestParam transformRequest(RequestParam requestParam);
}
