// Stand-in for the Zendesk SDK (chat, Chat): there is no chat service here; it keeps the account key and,
// once initialised, hands out the providers.
package zendesk.chat;

import android.content.Context;

public enum Chat {
    INSTANCE;

    private String accountKey;
    private Providers providers;

    public void init(Context context, String accountKey) {
        this.accountKey = accountKey;
        if (providers == null) {
            providers = new Providers();
        }
    }

    public Providers providers() {
        return providers;
    }
}
