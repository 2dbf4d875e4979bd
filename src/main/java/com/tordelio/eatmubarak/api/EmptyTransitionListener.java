/*
 * No-op implementation of every TransitionListener callback, so a subclass overrides only the
 * transition events it cares about and inherits empty bodies for the rest.
 */
package com.tordelio.eatmubarak.api;

import androidx.transition.Transition;

public class EmptyTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
