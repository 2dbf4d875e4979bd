// Stand-in for the Zendesk SDK (chat, VisitorInfo): the visitor's name, email and phone number.
package zendesk.chat;

/**
 * Holds a name, email and phone number that the nested builder collects and build() copies in.
 */
public class VisitorInfo {
    private final String name, email, phoneNumber;

    private VisitorInfo(Builder builder) {
        name = builder.name;
        email = builder.email;
        phoneNumber = builder.phoneNumber;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String name, email, phoneNumber;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder withPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
