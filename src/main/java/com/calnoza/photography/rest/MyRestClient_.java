/*
 * Implements MyRestClient by turning each interface method into one synchronous RestTemplate
 * exchange, mostly against a service path appended to rootUrl and in two cases against a host read
 * from a system property. The constructor sets up the shared pipeline once: five message
 * converters in a fixed order, one interceptor, a request factory and a response error handler,
 * all obtained through the Context. Each call builds its own HttpHeaders with an isLoading flag of
 * "true" or "false", fills a map of URI template variables by name, and returns the response body
 * converted to the declared type. A NestedRuntimeException from the exchange goes to
 * restErrorHandler when one is set, and the method then returns null; with no handler it
 * propagates to the caller. The setters for rootUrl, the template and the error handler change
 * what every later call uses.
 */
package com.calnoza.photography.rest;

import android.content.Context;

import com.calnoza.photography.model.ADFilm;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.AppUpdate;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CodeModel;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.model.CommentModel;
import com.calnoza.photography.model.Comments;
import com.calnoza.photography.model.Coupon;
import com.calnoza.photography.model.CouponAndCount;
import com.calnoza.photography.model.EditorTags;
import com.calnoza.photography.model.FilmEditor;
import com.calnoza.photography.model.FindModel;
import com.calnoza.photography.model.FindRecommend;
import com.calnoza.photography.model.GiftModel;
import com.calnoza.photography.model.HistoryFilm;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.model.CalnoZaDescribe;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.model.Opinion;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.model.OrderTypes;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.model.PayModel;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.model.RefundDetailModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.model.UserMaterialDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Final, so behaviour can only be changed through the setters or by replacing the RestTemplate.
 * Each instance builds and owns its own template, so two instances made from the same Context
 * configure two separate templates.
 */
public final class MyRestClient_
    implements MyRestClient
{
    /**
     * Shared by every request method. After setRestTemplate replaces it, calls go through the new
     * template, and the constructor's converters, interceptor, request factory and error handler
     * apply only if the new template was given them too.
     */
    private RestTemplate restTemplate;
    /**
     * Holds whichever scheme was set last by setHttpBasicAuth, setBearerAuth or setAuthentication;
     * each of those replaces the previous value, so only one scheme is held at a time.
     */
    private HttpAuthentication authentication;
    /**
     * Cookie values keyed by name. A later setCookie with the same name overwrites the earlier
     * value, and getCookie returns null for a name that was never set.
     */
    private HashMap<String, String> availableCookies;
    /**
     * Header values kept in this map are separate from the HttpHeaders object that each request
     * method builds fresh for its own call; the same overwrite and null rules as availableCookies
     * apply.
     */
    private HashMap<String, String> availableHeaders;
    /**
     * Must end with a slash because every path is appended without a leading one. For example, the
     * default plus "calnoza-cloud-order-server/api/v1/orders/order_no" gives
     * ".../app/calnoza-cloud-order-server/...".
     */
    private String rootUrl;
    /**
     * Null until setRestErrorHandler is called. While it is null, request failures reach the
     * caller as exceptions; once it is set, the same failures are handed to it and the request
     * methods return null instead.
     */
    private RestErrorHandler restErrorHandler;

    /**
     * The Context is used only to obtain the interceptor, the request factory and the error
     * handler; it is not stored. The system property is read once here, so changing it after
     * construction does not move rootUrl.
     */
    public MyRestClient_(Context context) {
        restTemplate = new RestTemplate();
        availableCookies = new HashMap<String, String>();
        availableHeaders = new HashMap<String, String>();
        // With the calnoza.server property unset, the root is the default host followed by
        // "/app/"; with the property set to a host H, the root becomes H + "/app/". A property
        // value that already ends in a slash produces a doubled slash before app.
        rootUrl = System.getProperty("calnoza.server", "https://mobile.photo-service.example") + "/app/";
        // Clearing the template's default converters first means only the five added below are
        // consulted, in this order. RestTemplate uses the first converter that accepts the Java
        // type and media type, so moving one in the list changes which converter reads or writes a
        // body.
        restTemplate.getMessageConverters().clear();
        // First in the list, so a String request body or a String return type, such as the two
        // raw-text calls, is handled as plain text before the JSON converter sees it.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        // Placed second, so model objects, Maps and Lists in request and response bodies reach it
        // before the form, byte-array and resource converters are tried.
        restTemplate.getMessageConverters().add(new MyGsonHttpMessageConverter());
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ByteArrayHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ResourceHttpMessageConverter());
        // Installs a fresh mutable list, so the next line can add to it and the template ends up
        // carrying exactly one interceptor.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // Every request from every method passes through this interceptor, including the two calls
        // whose URL is built from the system property rather than rootUrl.
        restTemplate.getInterceptors().add(MyInterceptor_.getInstance_(context));
        // Requests are executed through this factory rather than the template's default one.
        restTemplate.setRequestFactory(MyOkHttpClientHttpRequestFactory_.getInstance_(context));
        // Failed responses are judged by this handler. Exceptions it raises inside exchange reach
        // the request methods' catch blocks only when they are NestedRuntimeException or a
        // subclass; anything else passes straight through.
        restTemplate.setErrorHandler(MyResponseErrorHandlerBean_.getInstance_(context));
    }

    /**
     * Returns the live template rather than a copy, so converters or interceptors changed on it
     * affect every later call of this client.
     */
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * No null check: after a null template, each request fails with a NullPointerException, which
     * the catch blocks do not handle because it is not a NestedRuntimeException.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    /**
     * The field is read at each call, so the new root applies to the next request of every method
     * except the two raw-text calls. It must end with a slash. Null is not rejected: methods that
     * join with + would then build URLs starting with the text "null", while the methods using
     * rootUrl.concat throw a NullPointerException that escapes their catch blocks.
     */
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * Replaces any bearer or custom authentication set earlier with basic credentials.
     */
    public void setHttpBasicAuth(String username, String password) {
        authentication = new HttpBasicAuthentication(username, password);
    }

    /**
     * The token is captured once when this is called; the header value is assembled each time
     * getHeaderValue runs, so a token abc yields "Bearer abc". To change the token, call this
     * again; the previous authentication object is dropped.
     */
    public void setBearerAuth(final String token) {
        authentication = new HttpAuthentication() {
            @Override
            public String getHeaderValue() {
                return "Bearer " + token;
            }
        };
    }

    /**
     * Accepts null, which clears whatever scheme was held before.
     */
    public void setAuthentication(HttpAuthentication authentication) {
        this.authentication = authentication;
    }

    /**
     * Plain HashMap lookup, so null is returned both for an unknown name and for a name stored
     * with a null value.
     */
    public String getCookie(String cookiesName) {
        return availableCookies.get(cookiesName);
    }

    /**
     * Same lookup rules as getCookie, over the header map.
     */
    public String getHeader(String headerName) {
        return availableHeaders.get(headerName);
    }

    /**
     * Overwrites any earlier value for the same name; HashMap accepts a null name and a null
     * value.
     */
    public void setCookie(String cookiesName, String cookiesValue) {
        availableCookies.put(cookiesName, cookiesValue);
    }

    /**
     * Overwrites any earlier value for the same header name.
     */
    public void setHeader(String headerName, String headerValue) {
        availableHeaders.put(headerName, headerValue);
    }

    /**
     * Passing null restores the rethrowing behaviour for failures that happen after this call.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Fetches one page of a user's orders filtered by status. The parameter order is (status,
     * userId, pageIndex, pageSize); because three ints sit side by side, swapped arguments compile
     * and go out silently. pageIndex is sent as the pageNum query parameter.
     */
    public BaseModelJson<PagerResult<OrderItem>> getOrdersByStatus(String status, int userId, int pageIndex, int pageSize) {
        BaseModelJson<PagerResult<OrderItem>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            // isLoading is an ordinary request header. Every method in this class sets it to the
            // literal string "true" or "false", and nothing in this class reads it back; this list
            // call uses "false".
            requestHeaders.set("isLoading", "false");
            // No body is sent; the HttpEntity exists only to carry the headers into exchange.
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            // Keys must match the {names} in the URL template exactly. A missing key makes
            // template expansion throw IllegalArgumentException, which is not a
            // NestedRuntimeException and so bypasses the error handler; extra keys are ignored.
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("pageIndex", pageIndex);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("userId", userId);
            urlVariables.put("status", status);
            ResponseEntity<BaseModelJson<PagerResult<OrderItem>>> _resultHolder;
            // The anonymous subclass keeps the full generic type, so the JSON converter can build
            // a BaseModelJson holding a PagerResult of OrderItem instead of raw maps; a plain
            // Class token cannot express nested type arguments.
            ParameterizedTypeReference<BaseModelJson<PagerResult<OrderItem>>> _returnType = new ParameterizedTypeReference<BaseModelJson<PagerResult<OrderItem>>>() {};
            // Worked example: status "2", userId 7, pageIndex 1 and pageSize 20 expand to rootUrl
            // +
            // calnoza-cloud-order-server/api/v1/orders/orders_page/2?userId=7&pageNum=1&pageSize=20.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/orders_page/{status}?userId={userId}&pageNum={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            // The body can be null when the response carries none, so callers must check it even
            // after a successful exchange.
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                // Rethrows the same exception object, so the caller sees the original type and
                // cause.
                throw __ex;
            }
        }
        // Still null when the handler took the exception, because exchange threw before _result
        // was assigned.
        return _result;
    }

    /**
     * Loads one order by its number with isLoading "true". It shares its URL with
     * getOrderModelByOrderNo; only the target type differs, so the same JSON is read here as
     * OrderItem and there as OrderModel.
     */
    public BaseModelJson<OrderItem> getOrderDetailByOrderNo(String orderNo) {
        BaseModelJson<OrderItem> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModelJson<OrderItem>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<OrderItem>> _returnType = new ParameterizedTypeReference<BaseModelJson<OrderItem>>() {};
            // For an order number A1 the request goes to rootUrl +
            // calnoza-cloud-order-server/api/v1/orders/A1/detail.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/{orderNo}/detail"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Same request as getOrderDetailByOrderNo, with the same headers and URL, but the body is
     * converted into OrderModel.
     */
    public BaseModelJson<OrderModel> getOrderModelByOrderNo(String orderNo) {
        BaseModelJson<OrderModel> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModelJson<OrderModel>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<OrderModel>> _returnType = new ParameterizedTypeReference<BaseModelJson<OrderModel>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/{orderNo}/detail"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Asks the order service for an order number. There are no URL variables, so the exchange
     * overload without a variable map is used and the path is sent exactly as written.
     */
    public BaseModelJson<String> getOrderNo() {
        BaseModelJson<String> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            ResponseEntity<BaseModelJson<String>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<String>> _returnType = new ParameterizedTypeReference<BaseModelJson<String>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/order_no"), HttpMethod.GET, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Lists an order's material entries from the materialUrls path. checkMaterialList below
     * differs only in ending at materials, with the same element type.
     */
    public BaseModelJson<List<UserMaterialDTO>> checkCloudDiskListMaterial(String orderNo) {
        BaseModelJson<List<UserMaterialDTO>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModelJson<List<UserMaterialDTO>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<List<UserMaterialDTO>>> _returnType = new ParameterizedTypeReference<BaseModelJson<List<UserMaterialDTO>>>() {};
            // For an order number A1 this becomes rootUrl +
            // calnoza-cloud-order-server/api/v1/orders/A1/materialUrls.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/{orderNo}/materialUrls"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Counterpart of checkCloudDiskListMaterial on the materials path. Both return a list of
     * UserMaterialDTO wrapped in BaseModelJson, and both send isLoading "false".
     */
    public BaseModelJson<List<UserMaterialDTO>> checkMaterialList(String orderNo) {
        BaseModelJson<List<UserMaterialDTO>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModelJson<List<UserMaterialDTO>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<List<UserMaterialDTO>>> _returnType = new ParameterizedTypeReference<BaseModelJson<List<UserMaterialDTO>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/{orderNo}/materials"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Reads the order's status path as a Boolean inside BaseModelJson, with isLoading "true".
     * getOrderStatus further down calls order_status instead and expects an Integer.
     */
    public BaseModelJson<Boolean> getPayStatus(String orderNo) {
        BaseModelJson<Boolean> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModelJson<Boolean>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<Boolean>> _returnType = new ParameterizedTypeReference<BaseModelJson<Boolean>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/{orderNo}/status"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * In this path the order number comes after tid (orders/tid/{orderNo}), the reverse of most
     * order paths here, where the number comes first. The response is read as a string-to-string
     * map.
     */
    public BaseModelJson<Map<String, String>> getTid(String orderNo) {
        BaseModelJson<Map<String, String>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModelJson<Map<String, String>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<Map<String, String>>> _returnType = new ParameterizedTypeReference<BaseModelJson<Map<String, String>>>() {};
            // For an order number A1 the URL ends in orders/tid/A1.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/tid/{orderNo}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Returns the order's samples list, converted into HistoryFilm elements.
     */
    public BaseModelJson<List<HistoryFilm>> inProcessSamplesList(String orderNo) {
        BaseModelJson<List<HistoryFilm>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModelJson<List<HistoryFilm>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<List<HistoryFilm>>> _returnType = new ParameterizedTypeReference<BaseModelJson<List<HistoryFilm>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/{orderNo}/samples"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Works the other way from getTid: it takes a tid value and places it where other paths hold
     * an order number, orders/{tid}/order_editor, then reads back a string map.
     */
    public BaseModelJson<Map<String, String>> getOrderNoAndEditorInfo(String tid) {
        BaseModelJson<Map<String, String>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("tid", tid);
            ResponseEntity<BaseModelJson<Map<String, String>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<Map<String, String>>> _returnType = new ParameterizedTypeReference<BaseModelJson<Map<String, String>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/{tid}/order_editor"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Calls the bare orders/{orderNo} path with GET; deleteOrder sends DELETE to the same URL, so
     * the HTTP method, not the path, decides the action. isLoading is "false".
     */
    public BaseModelJson<OrderItem> getOrderInfoByOrderNo(String orderNo) {
        BaseModelJson<OrderItem> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModelJson<OrderItem>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<OrderItem>> _returnType = new ParameterizedTypeReference<BaseModelJson<OrderItem>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/{orderNo}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Price-and-coupon lookup without an order number; the overload with orderNo further down
     * calls the same pays/price path with one more query parameter.
     */
    public BaseModelJson<CouponAndCount> getPriceAndCouponForTakeOrder(int userId, int filmTime) {
        BaseModelJson<CouponAndCount> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("filmTime", filmTime);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModelJson<CouponAndCount>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<CouponAndCount>> _returnType = new ParameterizedTypeReference<BaseModelJson<CouponAndCount>>() {};
            // Worked example: userId 7 and filmTime 60 give rootUrl +
            // calnoza-cloud-order-server/api/v2/pays/price?userId=7&filmTime=60; this is a v2
            // path, unlike most order paths.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v2/pays/price?userId={userId}&filmTime={filmTime}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Paged samples for one user from the editor service. userId is a path segment, while the page
     * values go in the query as pageNum and pageSize.
     */
    public BaseModelJson<PagerResult<MovieSimple>> getSamples(int userId, int pageIndex, int pageSize) {
        BaseModelJson<PagerResult<MovieSimple>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("pageIndex", pageIndex);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModelJson<PagerResult<MovieSimple>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<PagerResult<MovieSimple>>> _returnType = new ParameterizedTypeReference<BaseModelJson<PagerResult<MovieSimple>>>() {};
            // getSamples(7, 1, 20) expands to rootUrl +
            // calnoza-cloud-editor-server/api/v1/editors/sample/7?pageNum=1&pageSize=20.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/sample/{userId}?pageNum={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * No-argument overload on the bare editors/sample path. It returns a plain list rather than a
     * PagerResult, so callers handle its result differently from the paged overload.
     */
    public BaseModelJson<List<MovieSimple>> getSamples() {
        BaseModelJson<List<MovieSimple>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            ResponseEntity<BaseModelJson<List<MovieSimple>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<List<MovieSimple>>> _returnType = new ParameterizedTypeReference<BaseModelJson<List<MovieSimple>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/sample"), HttpMethod.GET, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Both ids are path segments, id first: id 5 and userId 7 give .../editors/5/7. Swapping the
     * two ints compiles but requests a different resource.
     */
    public BaseModelJson<MovieSimple> getMovieDetail(int id, int userId) {
        BaseModelJson<MovieSimple> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModelJson<MovieSimple>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<MovieSimple>> _returnType = new ParameterizedTypeReference<BaseModelJson<MovieSimple>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/{id}/{userId}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * userId is an Integer rather than an int, so it is boxed as passed and goes into the variable
     * map like the other values; it is expanded into the query, while editorId forms the path
     * segment.
     */
    public BaseModelJson<FilmEditor> getEditorsDetail(int editorId, Integer userId) {
        BaseModelJson<FilmEditor> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("editorId", editorId);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModelJson<FilmEditor>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<FilmEditor>> _returnType = new ParameterizedTypeReference<BaseModelJson<FilmEditor>>() {};
            // getEditorsDetail(5, 7) gives rootUrl +
            // calnoza-cloud-editor-server/api/v1/editors/5?userId=7.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/{editorId}?userId={userId}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Paged list of FilmEditor under editors/{userId}/collect; findEditors returns the same page
     * type from a POST search.
     */
    public BaseModelJson<PagerResult<FilmEditor>> getEditors(int userId, int pageIndex, int pageSize) {
        BaseModelJson<PagerResult<FilmEditor>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("pageIndex", pageIndex);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModelJson<PagerResult<FilmEditor>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<PagerResult<FilmEditor>>> _returnType = new ParameterizedTypeReference<BaseModelJson<PagerResult<FilmEditor>>>() {};
            // getEditors(7, 1, 20) gives .../editors/7/collect?pageNum=1&pageSize=20.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/{userId}/collect?pageNum={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Fetches the tag list for editor comments; the request has no variables and no body.
     */
    public BaseModelJson<List<EditorTags>> getTags() {
        BaseModelJson<List<EditorTags>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            ResponseEntity<BaseModelJson<List<EditorTags>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<List<EditorTags>>> _returnType = new ParameterizedTypeReference<BaseModelJson<List<EditorTags>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/comment/tags"), HttpMethod.GET, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * A GET that reads Comments for an order, with the order number in the query;
     * publishCommentToEditor is the POST that writes one. isLoading is "true".
     */
    public BaseModelJson<Comments> commentToEditor(String orderNo) {
        BaseModelJson<Comments> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModelJson<Comments>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<Comments>> _returnType = new ParameterizedTypeReference<BaseModelJson<Comments>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/comment?orderNo={orderNo}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Sends the phone in the query of the phone_code path and reads back a CodeModel; getUser
     * takes a phone and a code on the login path.
     */
    public BaseModelJson<CodeModel> getUserByPhone(String phone) {
        BaseModelJson<CodeModel> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("phone", phone);
            ResponseEntity<BaseModelJson<CodeModel>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<CodeModel>> _returnType = new ParameterizedTypeReference<BaseModelJson<CodeModel>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-user-server/api/v1/users/phone_code?phone={phone}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Both phone and code go into the path, phone first: phone P and code C give
     * .../user/login/P/C. The segment here is the singular user, unlike the users segment of most
     * user-service paths.
     */
    public BaseModelJson<UserInfo> getUser(String phone, String code) {
        BaseModelJson<UserInfo> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("code", code);
            urlVariables.put("phone", phone);
            ResponseEntity<BaseModelJson<UserInfo>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<UserInfo>> _returnType = new ParameterizedTypeReference<BaseModelJson<UserInfo>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-user-server/api/v1/user/login/{phone}/{code}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Reads the introduction list from the user service; no variables, isLoading "false".
     */
    public BaseModelJson<List<CalnoZaDescribe>> getCalnoZaDescribe() {
        BaseModelJson<List<CalnoZaDescribe>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            ResponseEntity<BaseModelJson<List<CalnoZaDescribe>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<List<CalnoZaDescribe>>> _returnType = new ParameterizedTypeReference<BaseModelJson<List<CalnoZaDescribe>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-user-server/api/v1/calnoza/introduction"), HttpMethod.GET, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Coupon list for one user from the activity service, with userId in the query.
     */
    public BaseModelJson<List<Coupon>> getUserCoupon(int userId) {
        BaseModelJson<List<Coupon>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModelJson<List<Coupon>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<List<Coupon>>> _returnType = new ParameterizedTypeReference<BaseModelJson<List<Coupon>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/user_discount_coupon_list?userId={userId}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * The float price is expanded through its toString form: 99.5f becomes price=99.5 and 100f
     * becomes price=100.0, so the server receives a decimal point even for whole amounts.
     */
    public BaseModelJson<CouponAndCount> getCouponForTakeOrder(int userId, float price) {
        BaseModelJson<CouponAndCount> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("price", price);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModelJson<CouponAndCount>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<CouponAndCount>> _returnType = new ParameterizedTypeReference<BaseModelJson<CouponAndCount>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/order_user_discount_coupon?userId={userId}&price={price}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * mobileType is passed through as given, and the banners for that value come back as a list.
     */
    public BaseModelJson<List<ActivityBanner>> getBanners(String mobileType) {
        BaseModelJson<List<ActivityBanner>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("mobileType", mobileType);
            ResponseEntity<BaseModelJson<List<ActivityBanner>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<List<ActivityBanner>>> _returnType = new ParameterizedTypeReference<BaseModelJson<List<ActivityBanner>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/activities/activity_banners?mobileType={mobileType}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * All three values go in the query, activityId first. isLoading is "true" here, while most
     * other activity reads in this class use "false".
     */
    public BaseModelJson<ActivityModel> getActivity(int activityId, String mobileType, int userId) {
        BaseModelJson<ActivityModel> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("activityId", activityId);
            urlVariables.put("mobileType", mobileType);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModelJson<ActivityModel>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<ActivityModel>> _returnType = new ParameterizedTypeReference<BaseModelJson<ActivityModel>>() {};
            // getActivity(3, M, 7) gives
            // .../activities/activity?activityId=3&mobileType=M&userId=7.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/activities/activity?activityId={activityId}&mobileType={mobileType}&userId={userId}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * activityId is a String here, unlike the int in getActivity, so no number formatting happens;
     * the text is inserted as given next to the int userId.
     */
    public BaseModelJson<List<UserMaterialDTO>> getMaterials(String activityId, int userId) {
        BaseModelJson<List<UserMaterialDTO>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("activityId", activityId);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModelJson<List<UserMaterialDTO>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<List<UserMaterialDTO>>> _returnType = new ParameterizedTypeReference<BaseModelJson<List<UserMaterialDTO>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/activities/materials?activityId={activityId}&userId={userId}"), HttpMethod.GET, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Returns the raw response text rather than a model, so any parsing of it is left to the
     * caller.
     */
    public String weixinLogin(String appid, String secret, String code, String grant_type) {
        String _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            // Asks for text/plain explicitly; with a String return type, the string converter at
            // the head of the list reads the body.
            requestHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("text/plain")));
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("appid", appid);
            urlVariables.put("secret", secret);
            urlVariables.put("code", code);
            urlVariables.put("grant_type", grant_type);
            ResponseEntity<String> _resultHolder;
            // Does not use rootUrl: the host is the calnoza.server system property when it is set,
            // otherwise a fixed default, and the path is appended directly after it. Because the
            // property is read on every call here, changing it affects this call but not rootUrl.
            _resultHolder = restTemplate.exchange(System.getProperty("calnoza.server", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid={appid}&secret={secret}&code={code}&grant_type={grant_type}", HttpMethod.GET, requestEntity, String.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Same raw-text pattern as weixinLogin: a plain-text Accept header, a String result, and a
     * host taken from the system property or its default.
     */
    public String getWeixinUserInfo(String access_token, String openid) {
        String _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("text/plain")));
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("access_token", access_token);
            urlVariables.put("openid", openid);
            ResponseEntity<String> _resultHolder;
            _resultHolder = restTemplate.exchange(System.getProperty("calnoza.server", "https://api.weixin.qq.com") + "/sns/userinfo?access_token={access_token}&openid={openid}", HttpMethod.GET, requestEntity, String.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Posts a UserMaterialDTO as the request body to materialUrl/add and reads a UserMaterialDTO
     * back in BaseModelJson; deleteClouddiskLink removes by id on the matching materialUrl/delete
     * path.
     */
    public BaseModelJson<UserMaterialDTO> addMaterialUrl(UserMaterialDTO materialDTO) {
        BaseModelJson<UserMaterialDTO> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<UserMaterialDTO> requestEntity = new HttpEntity<UserMaterialDTO>(materialDTO, requestHeaders);
            ResponseEntity<BaseModelJson<UserMaterialDTO>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<UserMaterialDTO>> _returnType = new ParameterizedTypeReference<BaseModelJson<UserMaterialDTO>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/materialUrl/add"), HttpMethod.POST, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Same shape as addMaterialUrl, but on material/add; deleteMaterial is the counterpart on
     * material/delete/{id}.
     */
    public BaseModelJson<UserMaterialDTO> addMaterial(UserMaterialDTO model) {
        BaseModelJson<UserMaterialDTO> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<UserMaterialDTO> requestEntity = new HttpEntity<UserMaterialDTO>(model, requestHeaders);
            ResponseEntity<BaseModelJson<UserMaterialDTO>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<UserMaterialDTO>> _returnType = new ParameterizedTypeReference<BaseModelJson<UserMaterialDTO>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/material/add"), HttpMethod.POST, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Posts the whole OrderItem to orders/add with isLoading "true" and reads back a
     * string-to-string map.
     */
    public BaseModelJson<Map<String, String>> saveOrderDetail(OrderItem orderItem) {
        BaseModelJson<Map<String, String>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<OrderItem> requestEntity = new HttpEntity<OrderItem>(orderItem, requestHeaders);
            ResponseEntity<BaseModelJson<Map<String, String>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<Map<String, String>>> _returnType = new ParameterizedTypeReference<BaseModelJson<Map<String, String>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/add"), HttpMethod.POST, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Sends the caller's Map as the request body unchanged; no keys are added or checked here.
     * getAliRequest posts the same kind of Map to ali_app_pay and returns the same PayModel type.
     */
    public BaseModelJson<PayModel> getWechatPay(Map map) {
        BaseModelJson<PayModel> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            ResponseEntity<BaseModelJson<PayModel>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<PayModel>> _returnType = new ParameterizedTypeReference<BaseModelJson<PayModel>>() {};
            // Uses the v2 pays path, like the price lookups, rather than the v1 orders paths.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v2/pays/wechat_pay"), HttpMethod.POST, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Counterpart of getWechatPay on the ali_app_pay path, with identical headers and result type.
     */
    public BaseModelJson<PayModel> getAliRequest(Map map) {
        BaseModelJson<PayModel> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            ResponseEntity<BaseModelJson<PayModel>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<PayModel>> _returnType = new ParameterizedTypeReference<BaseModelJson<PayModel>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v2/pays/ali_app_pay"), HttpMethod.POST, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Returns a bare BaseModel, so a plain Class token is enough and no ParameterizedTypeReference
     * is needed. The path is on the v1 orders API, unlike the v2 pays paths of the two payment
     * calls above.
     */
    public BaseModel freePay(Map map) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/pay/freePay"), HttpMethod.POST, requestEntity, BaseModel.class);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Posts the caller's Map to accept_sample with isLoading "true"; the result is a bare
     * BaseModel.
     */
    public BaseModel handleOrderSample(Map map) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/accept_sample"), HttpMethod.POST, requestEntity, BaseModel.class);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Posts the caller's Map to the onekey_requirement path of the order service and returns a
     * bare BaseModel; the path is what reaches the server, whatever the method is called.
     */
    public BaseModel goHome(Map map) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/onekey_requirement"), HttpMethod.POST, requestEntity, BaseModel.class);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * The only message-service POST in this class; it sends the Map to chat/user with isLoading
     * "false".
     */
    public BaseModel addChatUser(Map map) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-message-server/api/v1/chat/user"), HttpMethod.POST, requestEntity, BaseModel.class);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Both ids travel in the path, editorId first. deleteEditor undoes this on the cancel path but
     * takes its parameters in the opposite order (userId, editorId).
     */
    public BaseModel addEditor(int editorId, int userId) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            // Empty: all inputs travel in the URL, so the form body carries no fields.
            LinkedMultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
            HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(parameters, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("editorId", editorId);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModel> _resultHolder;
            // addEditor(5, 7) gives .../editors/collect/5/7/add.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/collect/{editorId}/{userId}/add"), HttpMethod.POST, requestEntity, BaseModel.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * POST search: the filters go in the Map body, while paging goes in the query, with pageIndex
     * sent as pageNum.
     */
    public BaseModelJson<PagerResult<FilmEditor>> findEditors(Map map, int pageIndex, int pageSize) {
        BaseModelJson<PagerResult<FilmEditor>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("pageIndex", pageIndex);
            urlVariables.put("pageSize", pageSize);
            ResponseEntity<BaseModelJson<PagerResult<FilmEditor>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<PagerResult<FilmEditor>>> _returnType = new ParameterizedTypeReference<BaseModelJson<PagerResult<FilmEditor>>>() {};
            // pageIndex 2 and pageSize 10 give .../editors/auto_bidding?pageNum=2&pageSize=10,
            // with the Map as the body.
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/auto_bidding?pageNum={pageIndex}&pageSize={pageSize}"), HttpMethod.POST, requestEntity, _returnType, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Writes an editor comment from the Map body; commentToEditor is the GET that reads comments.
     */
    public BaseModel publishCommentToEditor(Map map) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/comment/add"), HttpMethod.POST, requestEntity, BaseModel.class);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * userId goes in the path while the feedback content is the Map body: userId 7 gives
     * .../users/feed_back/7.
     */
    public BaseModel addUserFeedBack(Map map, int userId) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-user-server/api/v1/users/feed_back/{userId}"), HttpMethod.POST, requestEntity, BaseModel.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Posts the Map to activities/users/add and returns a bare BaseModel with isLoading "true".
     */
    public BaseModel joinActivity(Map map) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/activities/users/add"), HttpMethod.POST, requestEntity, BaseModel.class);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Unlike the other activity POSTs here, which return BaseModel or UserMaterialDTO, this one
     * returns an OrderItem inside BaseModelJson.
     */
    public BaseModelJson<OrderItem> initActivityMakeOrder(Map map) {
        BaseModelJson<OrderItem> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            ResponseEntity<BaseModelJson<OrderItem>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<OrderItem>> _returnType = new ParameterizedTypeReference<BaseModelJson<OrderItem>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/activities/initActivityMakeOrder"), HttpMethod.POST, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Activity-service twin of addMaterial; deleteActivityMaterial removes activity materials in
     * bulk with a list body.
     */
    public BaseModelJson<UserMaterialDTO> addActivityMaterial(UserMaterialDTO model) {
        BaseModelJson<UserMaterialDTO> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<UserMaterialDTO> requestEntity = new HttpEntity<UserMaterialDTO>(model, requestHeaders);
            ResponseEntity<BaseModelJson<UserMaterialDTO>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<UserMaterialDTO>> _returnType = new ParameterizedTypeReference<BaseModelJson<UserMaterialDTO>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/activities/material/add"), HttpMethod.POST, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Home page data converted into ADFilm; no variables, isLoading "false".
     */
    public BaseModelJson<ADFilm> getHomePageInfo() {
        BaseModelJson<ADFilm> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            ResponseEntity<BaseModelJson<ADFilm>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<ADFilm>> _returnType = new ParameterizedTypeReference<BaseModelJson<ADFilm>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/activities/find_home_page_info"), HttpMethod.GET, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * The version segment is the literal 1 in the path, so every call requests the same resource
     * and nothing from the app is sent.
     */
    public BaseModelJson<AppUpdate> checkUpdate() {
        BaseModelJson<AppUpdate> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            ResponseEntity<BaseModelJson<AppUpdate>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<AppUpdate>> _returnType = new ParameterizedTypeReference<BaseModelJson<AppUpdate>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-message-server/api/v1/version/1"), HttpMethod.GET, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * PUT to users/{userId}/Info with the Map as the body; getUserInfo uses the same path with GET
     * to read it back as UserInfo.
     */
    public BaseModel updateUser(Map map, int userId) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-user-server/api/v1/users/{userId}/Info"), HttpMethod.PUT, requestEntity, BaseModel.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Takes userId and puts it in the path; the one-argument bindOrUnbind overload sends its PUT
     * to users/BindingInfo with no id and returns BaseModelJson<String> instead of BaseModel.
     */
    public BaseModel bindOrUnbind(Map map, int userId) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-user-server/api/v1/users/{userId}/BindingInfo"), HttpMethod.PUT, requestEntity, BaseModel.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * The dictionary types are fixed in the path string, so asking for another type means changing
     * the literal. It shares the dictionary path with getDictionaries but uses a different type
     * list; film_type appears in both.
     */
    public BaseModelJson<OrderTypes> getOrderTypes() {
        BaseModelJson<OrderTypes> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            ResponseEntity<BaseModelJson<OrderTypes>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<OrderTypes>> _returnType = new ParameterizedTypeReference<BaseModelJson<OrderTypes>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/dictionary?types=film_duration,days_type,film_type"), HttpMethod.GET, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Reads the dictionary path with four fixed types into a map keyed by string, where each value
     * is a list of MasterData.
     */
    public BaseModelJson<Map<String, List<MasterData>>> getDictionaries() {
        BaseModelJson<Map<String, List<MasterData>>> _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            ResponseEntity<BaseModelJson<Map<String, List<MasterData>>>> _resultHolder;
            ParameterizedTypeReference<BaseModelJson<Map<String, List<MasterData>>>> _returnType = new ParameterizedTypeReference<BaseModelJson<Map<String, List<MasterData>>>>() {};
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/dictionary?types=refund_reason,music,safeguard_type,film_type"), HttpMethod.GET, requestEntity, _returnType);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * DELETE on orders/{orderNo}, the same URL that getOrderInfoByOrderNo reads with GET;
     * isLoading is "true".
     */
    public BaseModel deleteOrder(String orderNo) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/{orderNo}"), HttpMethod.DELETE, requestEntity, BaseModel.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Deletes by numeric id on materialUrl/delete/{id}, the removal side of addMaterialUrl: id 12
     * gives .../orders/materialUrl/delete/12.
     */
    public BaseModel deleteClouddiskLink(int id) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/materialUrl/delete/{id}"), HttpMethod.DELETE, requestEntity, BaseModel.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * Same as deleteClouddiskLink, but on material/delete/{id} and with isLoading "false".
     */
    public BaseModel deleteMaterial(int id) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-order-server/api/v1/orders/material/delete/{id}"), HttpMethod.DELETE, requestEntity, BaseModel.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * The parameter order is userId, editorId, the reverse of addEditor. Both values land in the
     * map by name, so the path always comes out as collect/{editorId}/{userId}/cancel:
     * deleteEditor(7, 5) gives .../collect/5/7/cancel.
     */
    public BaseModel deleteEditor(int userId, int editorId) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(null, requestHeaders);
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("editorId", editorId);
            urlVariables.put("userId", userId);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-editor-server/api/v1/editors/collect/{editorId}/{userId}/cancel"), HttpMethod.DELETE, requestEntity, BaseModel.class, urlVariables);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    /**
     * DELETE with a request body: the list of Maps is sent as the entity, and the result is a bare
     * BaseModel.
     */
    public BaseModel deleteActivityMaterial(List<Map> list) {
        BaseModel _result = null;
        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.set("isLoading", "false");
            HttpEntity<List<Map>> requestEntity = new HttpEntity<List<Map>>(list, requestHeaders);
            ResponseEntity<BaseModel> _resultHolder;
            _resultHolder = restTemplate.exchange((rootUrl +"calnoza-cloud-activity-server/api/v1/activities/material/delete"), HttpMethod.DELETE, requestEntity, BaseModel.class);
            _result = _resultHolder.getBody();
        } catch (NestedRuntimeException __ex) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(__ex);
            } else {
                throw __ex;
            }
        }
        return _result;
    }

    // The methods below are AndroidAnnotations 4.8.0's own output for the methods that MyRestClient
    // declares beyond the ones above.

    @Override
    public BaseModelJson<PagerResult<UserMaterialDTO>> getMyMaterials(int userId, int pageSize, int pageIndex) {
        // Pages through a user's own materials. The parameter order is (userId, pageSize,
        // pageIndex), and pageIndex is sent as lastId rather than pageNum: getMyMaterials(7, 20,
        // 3) gives .../orders/myMaterials/7?lastId=3&pageSize=20.
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            // The headers-only constructor is equivalent to passing a null body, as the methods
            // above do.
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("pageIndex", pageIndex);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("userId", userId);
            // The body is returned straight from inside the try, so no local holds it; a failure
            // jumps to the catch before anything is returned.
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/myMaterials/{userId}?lastId={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<PagerResult<UserMaterialDTO>>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                // This explicit null does the job of the unassigned _result in the methods above;
                // both styles give the caller null after a handled failure.
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Reads an order's material_numbers path into a string-to-string map; any numbers in it arrive
     * as strings for the caller to parse.
     */
    @Override
    public BaseModelJson<Map<String, String>> getMaterialNumbers(String orderNo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/{orderNo}/material_numbers"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<Map<String,String>>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Reads the order's bill path into OrderItem, the same type getOrderDetailByOrderNo uses for
     * the detail path; isLoading is "true".
     */
    @Override
    public BaseModelJson<OrderItem> getBill(String orderNo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/{orderNo}/bill"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<OrderItem>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Reads an Integer from order_status with isLoading "false"; compare getPayStatus, which reads
     * a Boolean from the status path.
     */
    @Override
    public BaseModelJson<Integer> getOrderStatus(String orderNo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/{orderNo}/order_status"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<Integer>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Integer result from superaddition_status, sent with isLoading "true", unlike getOrderStatus.
     */
    @Override
    public BaseModelJson<Integer> orderSuperadditionStatus(String orderNo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/{orderNo}/superaddition_status"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<Integer>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Overload of getPriceAndCouponForTakeOrder that adds orderNo to the same pays/price query:
     * (7, 60, "A1") gives ...pays/price?userId=7&filmTime=60&orderNo=A1.
     */
    @Override
    public BaseModelJson<CouponAndCount> getPriceAndCouponForTakeOrder(int userId, int filmTime, String orderNo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            urlVariables.put("filmTime", filmTime);
            urlVariables.put("userId", userId);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v2/pays/price?userId={userId}&filmTime={filmTime}&orderNo={orderNo}"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<CouponAndCount>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Note the argument order (status, userId, pageSize, pageIndex), which swaps the last two
     * compared with getOrdersByStatus; pageIndex still goes out as pageNum.
     */
    @Override
    public BaseModelJson<PagerResult<OrderModel>> getUnfinished(String status, int userId, int pageSize, int pageIndex) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("pageIndex", pageIndex);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("userId", userId);
            urlVariables.put("status", status);
            // getUnfinished("1", 7, 20, 2) gives
            // .../orders/unfinished/1?userId=7&pageNum=2&pageSize=20.
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/unfinished/{status}?userId={userId}&pageNum={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<PagerResult<OrderModel>>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Finished orders take no status and use a query-only path, with the same (userId, pageSize,
     * pageIndex) order as getUnfinished; both read pages of OrderModel.
     */
    @Override
    public BaseModelJson<PagerResult<OrderModel>> getfinished(int userId, int pageSize, int pageIndex) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("pageIndex", pageIndex);
            urlVariables.put("pageSize", pageSize);
            urlVariables.put("userId", userId);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/finished?userId={userId}&pageNum={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<PagerResult<OrderModel>>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Reads refund details for an order with isLoading "true"; applyRefund and revokeRefund below
     * write to refund/apply and refund/revoke.
     */
    @Override
    public BaseModelJson<RefundDetailModel> refundDetail(String orderNo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/{orderNo}/refund"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<RefundDetailModel>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Reads the order's sample_comment into CommentModel; comment() posts new entries to
     * sample_comment/add.
     */
    @Override
    public BaseModelJson<CommentModel> getOrderSampleComment(String orderNo) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("orderNo", orderNo);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/{orderNo}/sample_comment"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<CommentModel>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * sampleId is a String here but an int in setRead; either way it lands in the path by name.
     * The result maps string keys to lists of Opinion.
     */
    @Override
    public BaseModelJson<Map<String, List<Opinion>>> getRemarks(String sampleId) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("sampleId", sampleId);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/samples/{sampleId}/remarks"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<Map<String,List<Opinion>>>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Recommended samples for one film type, passed as an int in the query; getAllFilmTypeSample
     * takes the type as a String in the path instead.
     */
    @Override
    public BaseModelJson<List<RecommendFilm>> getSample(int filmType) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("filmType", filmType);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-editor-server/api/v1/samples/recommend?filmType={filmType}"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<List<RecommendFilm>>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The arguments are (pageSize, pageIndex, filmType): getAllFilmTypeSample(10, 1, "3") gives
     * .../samples/film_type/3?pageNum=1&pageSize=10.
     */
    @Override
    public BaseModelJson<PagerResult<RecommendFilm>> getAllFilmTypeSample(int pageSize, int pageIndex, String filmType) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("pageIndex", pageIndex);
            urlVariables.put("filmType", filmType);
            urlVariables.put("pageSize", pageSize);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-editor-server/api/v1/samples/film_type/{filmType}?pageNum={pageIndex}&pageSize={pageSize}"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<PagerResult<RecommendFilm>>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * A parameterless GET, so there is no variable map and the exchange overload without one is
     * used.
     */
    @Override
    public BaseModelJson<List<FindModel>> getFindData() {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-activity-server/api/v1/activities/find_data"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<List<FindModel>>>() {
            }
            ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Same shape as getFindData, on the find_recommend path and converted to FindRecommend.
     */
    @Override
    public BaseModelJson<List<FindRecommend>> getFindRecommendData() {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-activity-server/api/v1/activities/find_recommend"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<List<FindRecommend>>>() {
            }
            ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Reads the discover_cards path into a list of CommemorateAndOriginality; the path decides the
     * data returned, whatever the method is called.
     */
    @Override
    public BaseModelJson<List<CommemorateAndOriginality>> getCalnoza() {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-activity-server/api/v1/activities/discover_cards"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<List<CommemorateAndOriginality>>>() {
            }
            ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Gift list with no parameters and isLoading "false".
     */
    @Override
    public BaseModelJson<List<GiftModel>> getGift() {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-activity-server/api/v1/activities/gifts"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<List<GiftModel>>>() {
            }
            ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * userId goes in the query of new_gift; the string map it returns has no keys fixed by this
     * class.
     */
    @Override
    public BaseModelJson<Map<String, String>> getNewGiftInfo(int userId) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-activity-server/api/v1/activities/new_gift?userId={userId}"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<Map<String,String>>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * GET on users/{userId}/Info, the path that updateUser writes with PUT.
     */
    @Override
    public BaseModelJson<UserInfo> getUserInfo(int userId) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("userId", userId);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-user-server/api/v1/users/{userId}/Info"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<UserInfo>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The code is placed in the path of the user service's wechat_login, unlike weixinLogin, which
     * calls the external host directly with the code in its query.
     */
    @Override
    public BaseModelJson<UserInfo> wehcatAuth(String code) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("code", code);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-user-server/api/v1/user/wechat_login/{code}"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<BaseModelJson<UserInfo>>() {
            }
            , urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * userId goes in the path and phone in the query; verifyCodeByOldPhone takes the phone and a
     * code but no userId.
     */
    @Override
    public BaseModel getCodeByOldPhone(String phone, int userId) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("phone", phone);
            urlVariables.put("userId", userId);
            // getCodeByOldPhone(P, 7) gives .../users/7/old_phone_code?phone=P.
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-user-server/api/v1/users/{userId}/old_phone_code?phone={phone}"), HttpMethod.GET, requestEntity, BaseModel.class, urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Both values go in the query, phone first in the URL even though code is put into the map
     * first; map order has no effect on expansion.
     */
    @Override
    public BaseModel verifyCodeByOldPhone(String phone, String code) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("code", code);
            urlVariables.put("phone", phone);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-user-server/api/v1/users/old_phone_code/verify?phone={phone}&code={code}"), HttpMethod.GET, requestEntity, BaseModel.class, urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * The new-phone code request carries only the phone; verifyCodeByNewPhone adds code and userId
     * and uses PUT.
     */
    @Override
    public BaseModel getCodeByNewPhone(String phone) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("phone", phone);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-user-server/api/v1/users/new_phone_code?phone={phone}"), HttpMethod.GET, requestEntity, BaseModel.class, urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * POST of a UserMaterialDTO to myMaterial/add with isLoading "true", unlike addMaterial and
     * addActivityMaterial, which send "false".
     */
    @Override
    public BaseModelJson<UserMaterialDTO> addMyMaterial(UserMaterialDTO item) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<UserMaterialDTO> requestEntity = new HttpEntity<UserMaterialDTO>(item, httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/myMaterial/add"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<BaseModelJson<UserMaterialDTO>>() {
            }
            ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts the Map to take_order and reads a string map back; saveOrderDetail posts a typed
     * OrderItem to orders/add instead.
     */
    @Override
    public BaseModelJson<Map<String, String>> takeOrder(Map map) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/take_order"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<BaseModelJson<Map<String,String>>>() {
            }
            ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Sends the Map body to start_make and returns a bare BaseModel.
     */
    @Override
    public BaseModel startMake(Map map) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/start_make"), HttpMethod.POST, requestEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Sends the Map body to refund/apply with isLoading "true".
     */
    @Override
    public BaseModel applyRefund(Map map) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/refund/apply"), HttpMethod.POST, requestEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Sends the Map body to refund/revoke, the reverse of applyRefund, with the same headers.
     */
    @Override
    public BaseModel revokeRefund(Map map) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/refund/revoke"), HttpMethod.POST, requestEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Sends the Map body to sample_comment/add.
     */
    @Override
    public BaseModel comment(Map map) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/sample_comment/add"), HttpMethod.POST, requestEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Posts the Map to samples/remark/add; deleteOpinion removes one entry by id.
     */
    @Override
    public BaseModel addOpinion(Map map) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/samples/remark/add"), HttpMethod.POST, requestEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * ids is a single String placed in the query as is, so any list of ids must already be one
     * string; sampleId goes in the path and the form body is empty.
     */
    @Override
    public BaseModel submitOpinion(String sampleId, String ids) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            LinkedMultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
            HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(parameters, httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("sampleId", sampleId);
            urlVariables.put("ids", ids);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/samples/{sampleId}/remarks/submit?ids={ids}"), HttpMethod.POST, requestEntity, BaseModel.class, urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * PUT with an empty form body; the int sampleId is the only input and sits in the path, so
     * setRead(9) targets .../samples/9/read.
     */
    @Override
    public BaseModel setRead(int sampleId) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            LinkedMultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
            HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(parameters, httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("sampleId", sampleId);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/samples/{sampleId}/read"), HttpMethod.PUT, requestEntity, BaseModel.class, urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Unlike the two-argument overload, no userId goes into the URL; the Map body is all that is
     * sent, and the result is BaseModelJson<String>.
     */
    @Override
    public BaseModelJson<String> bindOrUnbind(Map map) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-user-server/api/v1/users/BindingInfo"), HttpMethod.PUT, requestEntity, new ParameterizedTypeReference<BaseModelJson<String>>() {
            }
            ).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * userId goes in the path, phone and code in the query, sent as PUT with an empty form body:
     * (P, C, 7) gives .../users/7/phone?phone=P&code=C.
     */
    @Override
    public BaseModel verifyCodeByNewPhone(String phone, String code, int userId) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            LinkedMultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
            HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(parameters, httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("code", code);
            urlVariables.put("phone", phone);
            urlVariables.put("userId", userId);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-user-server/api/v1/users/{userId}/phone?phone={phone}&code={code}"), HttpMethod.PUT, requestEntity, BaseModel.class, urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * Message-service PUT with an empty form body; messageId is the only input, so
     * setMessageRead(4) targets .../messages/4/read.
     */
    @Override
    public BaseModel setMessageRead(int messageId) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            LinkedMultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
            HttpEntity<LinkedMultiValueMap<String, Object>> requestEntity = new HttpEntity<LinkedMultiValueMap<String, Object>>(parameters, httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("messageId", messageId);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-message-server/api/v1/messages/{messageId}/read"), HttpMethod.PUT, requestEntity, BaseModel.class, urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * DELETE carrying a Map body, the bulk counterpart of the id-based deleteMaterial; isLoading
     * is "true".
     */
    @Override
    public BaseModel deleteMaterials(Map map) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "true");
            HttpEntity<Map> requestEntity = new HttpEntity<Map>(map, httpHeaders);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/materials/delete"), HttpMethod.DELETE, requestEntity, BaseModel.class).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    /**
     * DELETE by id on samples/remark/delete/{id} with no body: id 12 gives
     * .../orders/samples/remark/delete/12.
     */
    @Override
    public BaseModel deleteOpinion(int id) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.set("isLoading", "false");
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", id);
            return restTemplate.exchange(rootUrl.concat("calnoza-cloud-order-server/api/v1/orders/samples/remark/delete/{id}"), HttpMethod.DELETE, requestEntity, BaseModel.class, urlVariables).getBody();
        } catch (final NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

}
