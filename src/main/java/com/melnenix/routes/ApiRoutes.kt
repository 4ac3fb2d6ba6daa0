package com.melnenix.routes

/**
 * URL of an API route. It names no host: the HTTP client puts the host of the dynamic host
 * setting on every request.
 */
fun buildApiUrl(route: String): String = route
