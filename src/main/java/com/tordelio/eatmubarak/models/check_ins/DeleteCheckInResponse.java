package com.tordelio.eatmubarak.models.check_ins;

public class DeleteCheckInResponse {
}
