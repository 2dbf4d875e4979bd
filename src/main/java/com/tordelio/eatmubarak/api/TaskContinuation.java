package com.tordelio.eatmubarak.api;

import bolts.Task;

/**
 * A Continuation is the basic building block for composing tasks.
 */
public interface TaskContinuation<TTaskResult, TContinuationResult> {

    /**
     * Handles the completed {@code task} and either return a result or throw an exception.
     */
    TContinuationResult then(Task<TTaskResult> task) throws Exception;

}
