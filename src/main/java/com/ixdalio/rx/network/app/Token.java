package com.ixdalio.rx.network.app;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The session token handed out with the synced config; sent as Rx-Token. Kept in prefs by Java
 * serialisation together with the time it was saved.
 */
public class Token implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("token_id")
    private String tokenId;

    /** Seconds the token stays valid after it was saved. */
    @SerializedName("expires_in")
    private long expiresIn;

    private long savetime;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public long getSavetime() {
        return savetime;
    }

    public void setSavetime(long savetime) {
        this.savetime = savetime;
    }

    /** Whether the token has run out at the given time (ms). */
    public boolean isExpired(long now) {
        return tokenId == null || savetime + expiresIn * 1000 <= now;
    }
}
