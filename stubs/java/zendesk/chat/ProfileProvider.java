// Stand-in for the Zendesk SDK (chat, ProfileProvider): keeps the visitor's details and tags.
package zendesk.chat;

import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

public class ProfileProvider {
    private VisitorInfo visitorInfo;
    private final List<String> visitorTags = new ArrayList<>();

    public void setVisitorInfo(VisitorInfo visitorInfo, ZendeskCallback<Void> callback) {
        this.visitorInfo = visitorInfo;
    }

    public void addVisitorTags(List<String> tags, ZendeskCallback<Void> callback) {
        visitorTags.addAll(tags);
    }
}
