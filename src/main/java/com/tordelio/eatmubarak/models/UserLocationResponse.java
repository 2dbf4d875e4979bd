/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package com.tordelio.eatmubarak.models;

public class UserLocationResponse {
}
