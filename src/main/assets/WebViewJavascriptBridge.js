// Page side of BridgeWebView's bridge: WebViewJavascriptBridge.registerHandler(name, fn) lets the
// app call fn(data, responseCallback); WebViewJavascriptBridge.callHandler(name, data, callback)
// calls a handler that the app registered and passes its answer to callback.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var lastId = 0;

    function text(data) {
        return data === undefined || data === null ? '' : (typeof data === 'string' ? data : JSON.stringify(data));
    }

    window.WebViewJavascriptBridge = {
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        callHandler: function (name, data, callback) {
            if (typeof data === 'function') {
                callback = data;
                data = null;
            }
            var id = '';
            if (callback) {
                id = 'js_cb_' + (++lastId);
                callbacks[id] = callback;
            }
            AndroidBridge.send(name, text(data), id);
        },
        _handleMessageFromNative: function (message) {
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var handler = handlers[message.handlerName];
            if (handler) {
                handler(message.data, function (answer) {
                    if (message.callbackId) {
                        AndroidBridge.respond(message.callbackId, text(answer));
                    }
                });
            }
        }
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
