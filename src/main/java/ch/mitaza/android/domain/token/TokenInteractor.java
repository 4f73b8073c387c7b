package ch.mitaza.android.domain.token;

public interface TokenInteractor {
    String getToken();

    /**
     * Asks the server for a new session token; returns "" when that fails.
     */
    String refreshToken();

    void setToken(String token);

    void reset();
}
