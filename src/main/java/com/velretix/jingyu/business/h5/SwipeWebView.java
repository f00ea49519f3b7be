/*
 * A WebView that keeps move gestures from being intercepted by an enclosing scroll view or view
 * group, and that, below API 17, replaces the platform JavaScript bridge with a prompt-based one.
 * Objects registered through addJavascriptInterface go into a name-keyed map, and a javascript:
 * URL built by reflection defines one window-level stub object per name. Each stub function calls
 * prompt with 'MyApp:' followed by JSON holding the object name, method name and arguments. When
 * those prompt messages are forwarded to onJsPrompt, it parses them, looks up the target in the
 * same map, invokes the public method reflectively, and confirms or cancels the prompt. The cached
 * script is cleared on each register or remove, so the next injection rebuilds it from the map.
 */
package com.velretix.jingyu.business.h5;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ScrollView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwipeWebView extends WebView {

    /**
     * Optional parents; either may be null, and whichever is set receives the disallow-intercept
     * requests from touch handling.
     */
    ViewGroup parentView;
    ScrollView parentScrollView;
    /**
     * Registered bridge objects keyed by JavaScript name, used only below API 17. It is read both
     * when building the stub script and when dispatching prompt calls, so a later put under the
     * same name redirects calls to the new object.
     */
    private HashMap<String, Object> javascriptInterfaces = new HashMap();
    /**
     * Method names of java.lang.Object that are neither exposed as stubs nor accepted as dispatch
     * targets.
     */
    private static final String[] objectMethodNames = new String[]{"getClass", "hashCode", "notify", "notifyAll", "equals", "toString", "wait"};
    /**
     * Cached javascript: URL; set to null whenever the map changes so that injectInterfaces
     * rebuilds it.
     */
    String interfaceScript = null;

    public SwipeWebView(Context context, AttributeSet attrs, int defStyle, ScrollView parentScrollView) {
        super(context, attrs, defStyle);
        removeSearchBoxJavaBridge();
        this.parentScrollView = parentScrollView;
    }

    public SwipeWebView(Context context, AttributeSet attrs, ScrollView parentScrollView) {
        super(context, attrs);
        removeSearchBoxJavaBridge();
        this.parentScrollView = parentScrollView;
    }

    public SwipeWebView(Context context, ScrollView parentScrollView) {
        super(context);
        removeSearchBoxJavaBridge();
        this.parentScrollView = parentScrollView;
    }

    public void setParentScrollView(ScrollView parentScrollView){
        this.parentScrollView = parentScrollView;
    }

    public void setParentView(ViewGroup view){
        this.parentView = view;
    }

    /**
     * Leaves parentScrollView null; it can be set later with setParentScrollView.
     */
    public SwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSearchBoxJavaBridge();
    }
    private void setDisallowInterceptTouchEvent(boolean disallowIntercept){
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
    /**
     * A move keeps the parents from taking the gesture so the page scrolls itself; down, up,
     * cancel and every other action clear that request. The event is always passed on to WebView
     * afterwards.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setDisallowInterceptTouchEvent(true);
                break;
            default:
                setDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }
    /**
     * Only on API 11 through 16 does this remove the built-in interface named
     * searchBoxJavaBridge_; earlier versions lack removeJavascriptInterface, and later ones are
     * left to the platform.
     */
    private void removeSearchBoxJavaBridge() {
        boolean reflect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        if (reflect && !isJellyBeanMr1OrLater()) {
            super.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }
    /**
     * An empty or null name is ignored. Below API 17 the object goes into the map and the whole
     * stub script is rebuilt and loaded into the current page right away; stubs already on the
     * page are kept, because the script skips names whose window property already exists.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (!TextUtils.isEmpty(name)) {
            if (isJellyBeanMr1OrLater()) {
                super.addJavascriptInterface(object, name);
            } else {
                javascriptInterfaces.put(name, object);
                this.interfaceScript = null;
                injectInterfaces();
            }
        }
    }
    /**
     * Below API 17 the name leaves the map and the script is reloaded without it. A stub already
     * on the page stays, but its calls are then cancelled in invokeInterfaceMethod because the
     * lookup finds nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void removeJavascriptInterface(String name) {
        if (isJellyBeanMr1OrLater()) {
            super.removeJavascriptInterface(name);
        } else {
            javascriptInterfaces.remove(name);
            this.interfaceScript = null;
            injectInterfaces();
        }
    }
    /**
     * Reuses the cached script when present; both callers clear the cache first, so after a map
     * change it is rebuilt.
     */
    private void injectInterfaces() {
        if (!TextUtils.isEmpty(interfaceScript)) {
            loadInterfaceScript();
        } else {
            interfaceScript = buildInterfaceScript();
            loadInterfaceScript();
        }
    }
    /**
     * Loading a javascript: URL runs the script in the current page; any exception from loadUrl is
     * swallowed so registration does not fail on it.
     */
    final void loadInterfaceScript() {
        try {
            loadUrl(interfaceScript);
        } catch (Exception ex) {
            // 例外は無視する
        }
    }
    /**
     * An empty map clears the cache and returns null. Otherwise one stub block per entry is
     * wrapped in an immediately invoked function with console markers. If reflection throws, the
     * exception is printed and the wrapper is still closed after the entries written so far.
     */
    private String buildInterfaceScript() {
        if (javascriptInterfaces.size() == 0) {
            return interfaceScript = null;
        } else {
            Iterator<Map.Entry<String, Object>> it = javascriptInterfaces.entrySet().iterator();
            StringBuilder script = new StringBuilder();
            script.append("javascript:(function JsAddJavascriptInterface_(){");
            script.append("console.log('window.yrd add start');");
            try {
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    appendInterfaceScript(entry.getKey(), entry.getValue(), script);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            script.append("console.log('window.yrd add end');");
            script.append("})()");
            return script.toString();
        }
    }
    /**
     * Example: name bridge with a public String get(int, String) produces window.bridge={
     * get:function(arg0,arg1){ return
     * prompt('MyApp:'+JSON.stringify({obj:'bridge',func:'get',args:[arg0,arg1]})); }, }; inside an
     * else branch that runs only when window.bridge is undefined. getMethods also lists inherited
     * public methods, so the Object names are filtered out below.
     */
    private static void appendInterfaceScript(String interfaceName, Object target, StringBuilder script) {
        // A null target or an empty name adds nothing to the script.
        if (TextUtils.isEmpty(interfaceName) || target == null) {
            return;
        }
        Class<?> clazz = target.getClass();
        script.append("if(typeof(window.").append(interfaceName).append(")!='undefined'){");

        // 定義済みなら再定義しない
        script.append("}else {");
        script.append("    window." + interfaceName + "={");//オブジェクト構造を定義
        for (Method method : clazz.getMethods()) {
            String methodName = method.getName();
            boolean pass = false;
            for (String item : objectMethodNames) {
                if (item.equals(methodName)) {
                    pass = true;
                    break;
                }
            }
            if (pass) {
                continue;
            }
            script.append("        " + methodName + ":function(");
            // Parameter names follow arity only: three parameters give arg0,arg1 from the loop and
            // arg2 appended after it, while zero leaves the list empty.
            int size = method.getParameterTypes().length;
            if (size > 0) {
                int j = size - 1;
                for (int i = 0; i < j; i++) {
                    script.append("arg").append(i).append(",");
                }
                script.append("arg").append(size - 1);
            }
            script.append(") {");
            // Only non-void methods hand the prompt's answer back to the JavaScript caller.
            if (method.getReturnType() != void.class) {
                script.append("            return prompt('MyApp:'+");
            } else {
                script.append("            prompt('MyApp:'+");
            }
            script.append("JSON.stringify({");
            script.append("obj:'").append(interfaceName).append("',");
            script.append("func:'").append(methodName).append("',");
            script.append("args:[");
            if (size > 0) {
                int j = size - 1;
                for (int i = 0; i < j; i++) {
                    script.append("arg").append(i).append(",");
                }
                script.append("arg").append(size - 1);
            }
            script.append("]})");
            script.append(");");
            script.append("        }, ");
        }
        script.append("    };");//オブジェクト構造を定義
        script.append("}");
    }
    static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }


    /**
     * Handles only messages starting with 'MyApp:'; others return false and leave result untouched
     * for normal prompt handling. Returns true only after the target method ran and the prompt was
     * confirmed, and a JSON error cancels the prompt. An empty args array leaves args null, which
     * selects the no-parameter lookup.
     */
    public final boolean onJsPrompt(String message, JsPromptResult result) {
        if (message.startsWith("MyApp:")) {
            String jsonData = message.substring("MyApp:".length());
            try {
                JSONObject json = new JSONObject(jsonData);

                String interfaceName = json.getString("obj");
                String methodName = json.getString("func");

                Object[] args = null;
                JSONArray methodArgs = json.getJSONArray("args");
                if (methodArgs != null) {
                    int size = methodArgs.length();
                    if (size > 0) {
                        args = new Object[size];
                        for (int i = 0; i < size; i++) {
                            // Values keep their org.json types, such as Integer, Boolean, String
                            // or Double, and those types decide the parameter types used during
                            // dispatch.
                            args[i] = methodArgs.get(i);
                        }
                    }
                }

                if (invokeInterfaceMethod(javascriptInterfaces, result, interfaceName, methodName, args)) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result.cancel();
            }
        }
        return false;
    }
    /**
     * Unknown names and Object method names are refused by cancelling. Parameter types come from
     * the argument classes: Integer maps to int, Boolean to boolean and anything else to String,
     * so args [5,'x',true] look up name(int,String,boolean). A Double maps to String but is passed
     * unconverted, so invoke throws and the prompt is cancelled. The answer is the return value's
     * toString, or an empty string when it is null.
     */
    private static boolean invokeInterfaceMethod(HashMap<String, Object> interfaces, JsPromptResult result, String interfaceName, String methodName, Object[] args) {
        boolean ret = false;
        Object checkObject = interfaces.get(interfaceName);
        if (checkObject == null || isObjectMethodName(methodName)) {
            result.cancel();
        } else {
            int size = 0;
            if (args != null) {
                size = args.length;
            }
            if (size > 0) {
                Class<?>[] paramTypes = new Class[size];
                for (int i = 0; i < size; i++) {
                    Class<?> c = args[i].getClass();
                    if (c == Integer.class) {
                        paramTypes[i] = int.class;
                    } else if (c == Boolean.class) {
                        paramTypes[i] = boolean.class;
                    } else {
                        paramTypes[i] = String.class;
                    }
                }

                try {
                    Method m = checkObject.getClass().getMethod(methodName, paramTypes);
                    Object ret_object = m.invoke(checkObject, args);
                    boolean is_void = ret_object == null || ret_object.getClass() == void.class;
                    String resultText = is_void ? "" : ret_object.toString();
                    result.confirm(resultText);
                    ret = true;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Method m = checkObject.getClass().getMethod(methodName);

                    Object ret_object = m.invoke(checkObject, args);
                    boolean is_void = ret_object == null || ret_object.getClass() == void.class;
                    String resultText = is_void ? "" : ret_object.toString();
                    result.confirm(resultText);
                    ret = true;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any lookup or invocation failure leaves ret false, so every path confirms or cancels
            // the prompt.
            if (!ret) {
                result.cancel();
            }
        }

        return ret;
    }

    /**
     * Applies the same name list used for stubs, so a prompt naming one of these methods is
     * refused even though no stub exists for it.
     */
    private static boolean isObjectMethodName(String methodName) {
        for (String item : objectMethodNames) {
            if (item.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

}
