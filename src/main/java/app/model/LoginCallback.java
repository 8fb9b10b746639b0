package app.model;

/** ActivityRunnable's name for the client the sign-in presents itself as (ClientInfo). */
public final class LoginCallback extends ClientInfo {
    public LoginCallback(String name, String clientId, String clientSecret) {
        super(name, clientId, clientSecret);
    }
}
