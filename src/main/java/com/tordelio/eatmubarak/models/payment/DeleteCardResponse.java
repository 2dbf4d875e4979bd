package com.tordelio.eatmubarak.models.payment;

public class DeleteCardResponse {
}
