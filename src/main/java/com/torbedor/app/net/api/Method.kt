package com.torbedor.app.net.api

/**
 * HTTP request methods the request builders send.
 */
enum class Method {
    GET, POST, HEAD
}
