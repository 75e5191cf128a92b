/*
 * Groups a function name, its JsParamModel parameters and the name of a callback function in a
 * plain mutable holder. Fields start null and the setters store values unchecked.
 */
package com.calnoza.photography.model;

@SuppressWarnings("unused")
public class JsModel {
  private String functionName;
  private JsParamModel functionParams;
  private String callBackFunction;

  public String getFunctionName() {
    return functionName;
  }

  public void setFunctionName(String functionName) {
    this.functionName = functionName;
  }

  public JsParamModel getFunctionParams() {
    return functionParams;
  }

  public void setFunctionParams(JsParamModel functionParams) {
    this.functionParams = functionParams;
  }

  public String getCallBackFunction() {
    return callBackFunction;
  }

  public void setCallBackFunction(String callBackFunction) {
    this.callBackFunction = callBackFunction;
  }
}
