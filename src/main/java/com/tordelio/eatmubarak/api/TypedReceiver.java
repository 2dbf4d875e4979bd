/*
 * Adds no members, and gives Receiver<T> a second name with the same contract.
 */
package com.tordelio.eatmubarak.api;

public interface TypedReceiver<T> extends Receiver<T> {

}
