/*
 * A stateless singleton over UserSession and ApiConfig. Each getter reads the current value at
 * call time, so a change made there shows up here at once.
 */
package core.data.account;

import app.data.ApiConfig;
import app.user.UserSession;

/**
 * The account values the web pages need. They are the ones UserSession holds, so every call reads
 * or writes them there.
 */
public class AccountConfig {

    private static AccountConfig instance;

    private AccountConfig() {
    }

    /**
     * Lazy, synchronized creation keeps a single instance; it holds nothing of its own.
     */
    public static synchronized AccountConfig getInstance() {
        if (instance == null) {
            instance = new AccountConfig();
        }
        return instance;
    }

    public int getLangId() {
        return UserSession.getInstance().getLangId();
    }

    public String getUid() {
        return UserSession.getInstance().getUid();
    }

    public String getToken() {
        return UserSession.getInstance().getToken();
    }

    /** Root of the web pages, ending with "/". */
    public String getRootHost() {
        return ApiConfig.h5_domain;
    }

    /** Stores the VIP package type of a level order the server confirmed. */
    public void setVipStyle(int vipStyle) {
        // Stored as text through String.valueOf, so 3 becomes "3".
        UserSession.getInstance().setVipType(String.valueOf(vipStyle));
    }
}
