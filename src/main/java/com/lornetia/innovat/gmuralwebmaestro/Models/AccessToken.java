package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Respuesta del endpoint "token" (OAuth2). Los campos llevan el nombre exacto de las llaves JSON,
 * porque Gson las asigna por nombre de campo.
 */
public class AccessToken {
    private String access_token;
    private String refresh_token;
    /**
     * Renaming any field breaks the Gson match with its JSON key, leaving it null.
     */
    private String userId;
    private String disLlave;

    public String getAccessToken() {
        return access_token;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisLlave() {
        return disLlave;
    }
}
