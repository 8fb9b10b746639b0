package app.actions;

import java.util.concurrent.Callable;

import app.api.ApiClient;
import app.api.ApiRequest;
import ru.torsalia.doggy.api.model.User;

/**
 * Checks a typed access token: users.get with that token gives the token's user.
 */
public final class LoginRequest implements Callable<User> {
    public final String token;
    public final int kind;

    public LoginRequest(String token, int kind) {
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final User call() {
        ApiRequest request = new ApiRequest("users.get").put("access_token", token);
        return ApiClient.parseList(User.class, request.execute()).get(0);
    }
}
