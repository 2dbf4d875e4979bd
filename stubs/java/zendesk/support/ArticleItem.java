// Stand-in for the Zendesk SDK (support, ArticleItem): an article of the help centre.
package zendesk.support;

public class ArticleItem implements HelpItem {
}
