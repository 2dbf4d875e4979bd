// Stand-in for the Zendesk SDK (messaging, MessagingConfiguration): sets up and opens the messaging screen.
package zendesk.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;

public class MessagingConfiguration {
    public static class Builder {
        private String botLabel;
        private ChatEngine[] engines;

        public Builder withBotLabelString(String botLabel) {
            this.botLabel = botLabel;
            return this;
        }

        public Builder withEngines(ChatEngine... engines) {
            this.engines = engines;
            return this;
        }

        /**
         * This ignores the engines and configurations, unlike the Zendesk SDK, which runs these
         * engines with them.
         */
        public void show(Context context, ChatConfiguration... configurations) {
            Intent intent = new Intent(context, MessagingActivity.class).putExtra(MessagingActivity.EXTRA_BOT_LABEL, botLabel);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
