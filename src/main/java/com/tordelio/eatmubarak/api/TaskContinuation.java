package com.tordelio.eatmubarak.api;

/**
 * A Continuation is the basic building block for composing tasks.
 */
public interface TaskContinuation<TTaskResult, TContinuationResult> {

    /**
     * Handles the completed {@code task} and either return a result or throw an exception.
     */
    TContinuationResult then(Task2<TTaskResult> task) throws Exception;

}
