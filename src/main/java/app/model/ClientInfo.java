package app.model;

/**
 * A VK client application the app can present itself as when it signs in with a login and a
 * password (OAuth direct sign-in): its name, its client id and its client secret.
 */
public class ClientInfo {
    public final String name;
    public final String clientId;
    public final String clientSecret;

    public ClientInfo(String name, String clientId, String clientSecret) {
        this.name = name;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Override
    public String toString() {
        return name;
    }
}
