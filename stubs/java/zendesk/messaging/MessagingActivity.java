// Stand-in for the Zendesk SDK (messaging, MessagingActivity): the chat screen, which here can only say
// that no agent is online.
package zendesk.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MessagingActivity extends Activity {
    static final String EXTRA_BOT_LABEL = "zendesk.messaging.BOT_LABEL";

    public static MessagingConfiguration.Builder builder() {
        return new MessagingConfiguration.Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String botLabel = getIntent().getStringExtra(EXTRA_BOT_LABEL);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(botLabel == null ? "No agent is online." : botLabel + "\n\nNo agent is online.");
        setContentView(text);
    }
}
