// Stand-in for the Zendesk SDK (core, AnonymousIdentity): a user who gives no name.
package zendesk.core;

public class AnonymousIdentity {
}
