// Stand-in for the Zendesk SDK (ZendeskCallback): the type of the callbacks that the SDK's calls take.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
}
