/*
 * Calls named JavaScript functions on the page held by an AgentWeb, passing a prize type or a
 * result code as the arguments. Each public method builds the script text and hands it to call.
 * call does nothing for a null agent; otherwise it posts a javascript: URL load to the agent's
 * WebView.
 */
package com.zennora.reader.jinshu.module_webview;

import android.webkit.WebView;

import com.just.agentweb.AgentWeb;

/**
 * The page's functions the app calls back when a reward video or a calendar request it started
 * has ended. Each runs on the main thread.
 */
public class JSProtocol {

    public static void onRewardVideoCloseHasReward(AgentWeb agent, int prizeType, String data) {
        // The data string is wrapped in single quotes, so each single quote in it is escaped with
        // a backslash; for example, it's becomes 'it\'s'.
        call(agent, "androidCallbackWithRewardVideoCloseHasReward(" + prizeType + ",'" + data.replace("'", "\\'") + "')");
    }

    public static void onRewardVideoCloseNoReward(AgentWeb agent, int prizeType) {
        call(agent, "androidCallbackWithRewardVideoCloseNoReward(" + prizeType + ")");
    }

    public static void onRewardVideoFailed(AgentWeb agent, int prizeType) {
        call(agent, "androidCallbackWithRewardVideoFailed(" + prizeType + ")");
    }

    public static void onCheckCalenderResult(AgentWeb agent, int result) {
        call(agent, "androidCallbackWithCheckCalender(" + result + ")");
    }

    public static void onDelCalenderResult(AgentWeb agent, int result) {
        call(agent, "androidCallbackWithDelCalender(" + result + ")");
    }

    public static void onSetCalenderResult(AgentWeb agent, int result) {
        call(agent, "androidCallbackWithSetCalender(" + result + ")");
    }

    private static void call(AgentWeb agent, final String script) {
        if (agent == null) {
            return;
        }
        final WebView webView = agent.getWebCreator().getWebView();
        // Posting to the WebView makes the load run on the WebView's thread, even when the caller
        // is on another thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + script);
            }
        });
    }
}
