// Stand-in for the Zendesk SDK (support, SectionItem): a section of the help centre.
package zendesk.support;

public class SectionItem implements HelpItem {
}
