package com.tordelio.eatmubarak.models.route;

public class TplRouteResponse {
}
