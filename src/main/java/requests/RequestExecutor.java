package requests;

import io.reactivex.functions.Function;

import app.api.ApiRequest;

/**
 * Runs an API request on the caller's thread and turns its answer into a model through the
 * mapper. The request is tried up to attempts times; execute() gives null when every try fails.
 */
public final class RequestExecutor {
    public final ApiRequest request;
    public final Function mapper;
    public final int attempts;

    public RequestExecutor(ApiRequest request, Function mapper, int attempts) {
        this.request = request;
        this.mapper = mapper;
        this.attempts = attempts;
    }

    public final Object execute() {
        for (int i = 0; i < attempts; i++) {
            try {
                return mapper.apply(request.execute());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
