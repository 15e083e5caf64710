package com.common.utils.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.utils.DLog;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets a page's JavaScript call the public static methods of the module classes registered under
 * a protocol. The page calls prompt("Protocol://Module/method?{json args}") and gets the method's
 * result back as text; a module method takes (JsModel page model, JSONObject args).
 */
public class JSBridge {
    /**
     * One config shared by every page and ChromeClient; registering or clearing changes it for
     * them all.
     */
    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    /** Runs a page's message; null when it is not one of the registered protocol's calls. */
    public static String callJava(JsModel model, String message) {
        String prefix = config.protocol + "://";
        if (config.protocol == null || message == null || !message.startsWith(prefix)) {
            return null;
        }
        String call = message.substring(prefix.length());
        int query = call.indexOf('?');
        String path = query < 0 ? call : call.substring(0, query);
        int slash = path.indexOf('/');
        // A path with no slash finds no module.
        Class<?> module = slash < 0 ? null : config.modules.get(path.substring(0, slash));
        if (module == null) {
            DLog.e("JSBridge: no module for " + message);
            return null;
        }
        try {
            // No "?" or nothing after it gives empty arguments; otherwise the rest must be one
            // JSON object.
            JSONObject args = query < 0 || query == call.length() - 1 ? new JSONObject() : new JSONObject(call.substring(query + 1));
            // Only a public method taking exactly (JsModel, JSONObject) is found; any other name
            // or shape throws and answers null.
            Method method = module.getMethod(path.substring(slash + 1), JsModel.class, JSONObject.class);
            if (!Modifier.isStatic(method.getModifiers())) {
                return null;
            }
            Object result = method.invoke(null, model, args);
            // A void or null result still answers "", since null would mean the prompt is not a
            // bridge call.
            return result == null ? "" : String.valueOf(result);
        } catch (Exception e) {
            DLog.e("JSBridge: " + message, e);
            return null;
        }
    }

    public static class Config {
        private String protocol;
        private final Map<String, Class<?>> modules = new HashMap<>();

        public void clear() {
            protocol = null;
            modules.clear();
        }

        public Config setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Config registerModule(Class<?> module) {
            // Keyed by simple name: a second class with the same simple name replaces the first.
            modules.put(module.getSimpleName(), module);
            return this;
        }
    }

    /** The page's chrome client: a prompt that is a bridge call is answered by the module. */
    public static class ChromeClient extends WebChromeClient {
        private final JsModel model;

        public ChromeClient(JsModel model) {
            this.model = model;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            String answer = callJava(model, message);
            if (answer == null) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            result.confirm(answer);
            return true;
        }
    }
}
