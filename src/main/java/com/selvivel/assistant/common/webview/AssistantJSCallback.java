/*
 * Navigation actions that AssistantJSInterface forwards from page script to its host.
 */
package com.selvivel.assistant.common.webview;

public interface AssistantJSCallback {

    void reload();

    void loadUrl(String url);

    void goBack();
}
