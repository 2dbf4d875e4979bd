/*
 * Declares how help content is fetched: articles are requested by category, section or label, and
 * results are delivered asynchronously through ZendeskCallback instead of return values.
 */
package zendesk.support.guide;

import com.zendesk.service.ZendeskCallback;

import java.util.List;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

public interface HelpMvp$Model
{
    /**
     * Results arrive typed as HelpItem, not ArticleItem as in the per-section method.
     */
    void getArticles(final List<Long> categoryIds, final List<Long> sectionIds, final String[] labelNames, final ZendeskCallback<List<HelpItem>> callback);
    
    /**
     * Fetches one section's articles, narrowed by label names.
     */
    void getArticlesForSection(final SectionItem sectionItem, final String[] labelNames, final ZendeskCallback<List<ArticleItem>> callback);
}
