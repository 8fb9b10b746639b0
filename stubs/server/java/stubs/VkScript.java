// Stand-in for VK's VKScript interpreter behind the execute method: evaluates `code` with
// Mozilla Rhino inside a function, with a global API object whose API.<section>.<method>(params)
// runs this stand-in's own method (same access_token) and gives back its response; an error
// there ends the script with that error. The returned value becomes the response.
package stubs;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;
import org.json.JSONObject;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.WrappedException;
import org.mozilla.javascript.json.JsonParser;

final class VkScript {

    private static final int MAX_CALLS = 25;

    private VkScript() {
    }

    static Object run(VkApi api, VkApi.Call call) throws JSONException {
        String code = call.require("code");
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            ScriptableObject scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "API", apiObject(cx, scope, api, call.params.get("access_token")));
            // VKScript's `list@.field` is `list.map(x => x.field)`
            String body = code.replaceAll("@\\.(\\w+)", ".map(function(x){return x.$1;})");
            // Rhino runs any ES6 JavaScript it accepts, a wider language than VKScript; the
            // function wrapper lets a top-level return give the result.
            Object result = cx.evaluateString(scope, "(function(){\n" + body + "\n})()", "execute", 0, null);
            Object json = NativeJSON.stringify(cx, scope, result, null, null);
            return json instanceof String ? new JSONTokener((String) json).nextValue() : JSONObject.NULL;
        } catch (WrappedException e) {
            // An error from a nested API call ends the whole script with that call's error here,
            // whereas VK's execute gives false for the failed call, goes on, and lists the error
            // in execute_errors.
            if (e.getWrappedException() instanceof VkApi.VkError) throw (VkApi.VkError) e.getWrappedException();
            throw new VkApi.VkError(13, "Runtime error occurred during code invocation: " + e.getWrappedException());
        } catch (EvaluatorException e) {
            throw new VkApi.VkError(12, "Unable to compile code: " + e.details());
        } catch (RhinoException e) {
            throw new VkApi.VkError(13, "Runtime error occurred during code invocation: " + e.details());
        } finally {
            Context.exit();
        }
    }

    /** API.<section>.<method> for every method in the map with a dot in its name. */
    private static Scriptable apiObject(Context cx, Scriptable scope, VkApi api, String token) {
        Scriptable root = cx.newObject(scope);
        int[] calls = {0};
        for (String name : api.methods.keySet()) {
            int dot = name.indexOf('.');
            if (dot < 0) continue;
            String sectionName = name.substring(0, dot);
            Object section = ScriptableObject.getProperty(root, sectionName);
            if (!(section instanceof Scriptable)) {
                section = cx.newObject(scope);
                ScriptableObject.putProperty(root, sectionName, section);
            }
            ScriptableObject.putProperty((Scriptable) section, name.substring(dot + 1), new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    if (++calls[0] > MAX_CALLS) {
                        throw new VkApi.VkError(13, "Runtime error occurred during code invocation: Too many API calls");
                    }
                    Map<String, String> params = new LinkedHashMap<>();
                    if (args.length > 0 && args[0] instanceof Scriptable) {
                        Scriptable given = (Scriptable) args[0];
                        for (Object id : given.getIds()) {
                            params.put(String.valueOf(id), param(ScriptableObject.getProperty(given, String.valueOf(id))));
                        }
                    }
                    params.put("access_token", token);
                    try {
                        String text = new JSONArray().put(api.call(name, params)).toString();
                        return ((NativeArray) new JsonParser(cx, scope).parseValue(text)).get(0);
                    } catch (JSONException | JsonParser.ParseException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return root;
    }

    /** A JS value as a request parameter: arrays comma-joined, whole numbers without ".0". */
    private static String param(Object value) {
        if (value instanceof NativeArray) {
            StringBuilder out = new StringBuilder();
            for (Object item : (NativeArray) value) {
                if (out.length() > 0) out.append(',');
                out.append(param(item));
            }
            return out.toString();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
        }
        return value == null || value instanceof Undefined ? "" : Context.toString(value);
    }
}
