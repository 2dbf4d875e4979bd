/*
 * Generic single-method function that maps an Input value to an Output value.
 */
package com.tordelio.eatmubarak.api;

public interface Converter<Input, Output> {

    Output apply(Input input);

}
