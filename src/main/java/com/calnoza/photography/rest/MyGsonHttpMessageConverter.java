package com.calnoza.photography.rest;

import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The JSON converter of the REST clients: Gson with its defaults (JSON keys are the model field
 * names). Spring's converter reads generic types, so the clients' ParameterizedTypeReference
 * results such as BaseModelJson<List<T>> come back fully typed.
 */
public class MyGsonHttpMessageConverter extends GsonHttpMessageConverter {

    /**
     * Plain Gson defaults: renaming a model field changes the JSON key it maps to.
     */
    public MyGsonHttpMessageConverter() {
        super();
    }
}
