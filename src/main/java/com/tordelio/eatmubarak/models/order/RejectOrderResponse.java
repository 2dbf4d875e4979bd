/*
 * Declares no members, so whatever reply is bound to it keeps nothing.
 */
package com.tordelio.eatmubarak.models.order;

public class RejectOrderResponse {
}
