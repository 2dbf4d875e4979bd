// Stand-in for the Zendesk SDK (support, HelpItem): an entry of the help centre.
package zendesk.support;

public interface HelpItem {
}
