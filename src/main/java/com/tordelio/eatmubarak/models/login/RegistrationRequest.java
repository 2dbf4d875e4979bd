/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.tordelio.eatmubarak.models.login;

public class RegistrationRequest {
}
