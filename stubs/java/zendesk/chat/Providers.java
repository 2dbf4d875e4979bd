// Stand-in for the Zendesk SDK (chat, Providers): holds the visitor's profile provider.
package zendesk.chat;

public class Providers {
    private final ProfileProvider profileProvider = new ProfileProvider();

    public ProfileProvider profileProvider() {
        return profileProvider;
    }
}
