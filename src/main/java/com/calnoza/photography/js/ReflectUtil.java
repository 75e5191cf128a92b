package com.calnoza.photography.js;

import com.calnoza.photography.model.JsParamModel;

import java.lang.reflect.Method;

/**
 * Runs a bridge command by name: the page names a public method of the bridge, which gets the
 * page's parameters and the name of the page's callback function.
 */
public class ReflectUtil {

    /**
     * Throws NoSuchMethodException when the bridge has no public method of that name taking
     * (JsParamModel, String).
     */
    public static void execute(Object target, String functionName, JsParamModel params, String callBackFunction)
            throws Exception {
        // getMethod finds public methods only, inherited ones included, with exactly these
        // parameter types.
        Method method = target.getClass().getMethod(functionName, JsParamModel.class, String.class);
        // An exception thrown by the bridge method arrives wrapped in InvocationTargetException.
        method.invoke(target, params, callBackFunction);
    }
}
