/*
 * Declares, through AndroidAnnotations REST annotations, every HTTP call the app makes to its
 * activity, user, order, editor and message services, plus two WeChat OAuth endpoints. The library
 * generates the implementation, and each method becomes one request. The verb annotation gives the
 * HTTP method and a URL template, @Path arguments fill the braces, an @Body argument is serialized
 * by the converter chain, and the response is read into the declared return type, mostly BaseModel
 * or BaseModelJson. The interface holds no state of its own. The root URL, default headers,
 * RestTemplate and error handler live in the generated instance, so a change through the inherited
 * setters applies to every later call. Every method also sends an isLoading header set to either
 * true or false.
 */
package com.calnoza.photography.rest;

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

import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Delete;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Header;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Put;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;

@Rest(rootUrl = "https://api.photo-service.example/app/", converters = {StringHttpMessageConverter.class, MyGsonHttpMessageConverter.class, FormHttpMessageConverter.class, ByteArrayHttpMessageConverter.class, ResourceHttpMessageConverter.class}, interceptors = {MyInterceptor.class}, requestFactory = MyOkHttpClientHttpRequestFactory.class, responseErrorHandler = MyResponseErrorHandlerBean.class)
public interface MyRestClient extends RestClientRootUrl, RestClientSupport, RestClientHeaders, RestClientErrorHandling {

    //获取轮播图
    @Get("calnoza-cloud-activity-server/api/v1/activities/activity_banners?mobileType={mobileType}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<ActivityBanner>> getBanners(@Path String mobileType);

    // Sends activityId, mobileType and userId as query values. The ints are formatted as decimal
    // text, so activityId 12 and userId 7 give activityId=12 and userId=7. This activity call sets
    // isLoading to true, while the banner call above sets it to false.
    @Get("calnoza-cloud-activity-server/api/v1/activities/activity?activityId={activityId}&mobileType={mobileType}&userId={userId}")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<ActivityModel> getActivity(@Path int activityId, @Path String mobileType, @Path int userId);

    // price is a float expanded through its string form. For example, 20f becomes price=20.0 and
    // 10000000f becomes price=1.0E7, so the server receives the Java float notation rather than a
    // plain decimal. Returns the coupons that apply to this user at that price, together with
    // their count, in one CouponAndCount.
    @Get("calnoza-cloud-activity-server/api/v1/order_user_discount_coupon?userId={userId}&price={price}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<CouponAndCount> getCouponForTakeOrder(@Path int userId, @Path float price);

    // Lists every coupon stored for the user, with no price filter, unlike the order-time query
    // above that also passes a price.
    @Get("calnoza-cloud-activity-server/api/v1/user_discount_coupon_list?userId={userId}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<Coupon>> getUserCoupon(@Path int userId);

    // The body is a raw Map, so its keys and value types are not checked at compile time. A plain
    // BaseModel comes back, which carries the server's status but no data payload.
    @Post("calnoza-cloud-activity-server/api/v1/activities/users/add")
    @Header(name = "isLoading",value = "true")
    BaseModel joinActivity(@Body Map map);

    // Takes an untyped Map body like joinActivity, but the reply is wrapped in BaseModelJson. The
    // OrderItem it carries is built by the activity service, not the order service.
    @Post("calnoza-cloud-activity-server/api/v1/activities/initActivityMakeOrder")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<OrderItem> initActivityMakeOrder(@Body Map item);

    // Same DTO and reply shape as addMaterial on the order service. Only the service path differs,
    // so a material uploaded for an activity goes to the activity service and not to an order.
    @Post("calnoza-cloud-activity-server/api/v1/activities/material/add")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<UserMaterialDTO> addActivityMaterial(@Body UserMaterialDTO item);

    // activityId is a String here, while getActivity takes an int. Both are expanded as text into
    // the query, so either form reaches the server the same way.
    @Get("calnoza-cloud-activity-server/api/v1/activities/materials?activityId={activityId}&userId={userId}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<UserMaterialDTO>> getMaterials(@Path String activityId, @Path int userId);

    // A DELETE that carries a body, a list of maps, so several materials go in one call. Because
    // each map is untyped, whatever keys the server expects must be put in by the caller.
    @Delete("calnoza-cloud-activity-server/api/v1/activities/material/delete")
    @Header(name = "isLoading",value = "false")
    BaseModel deleteActivityMaterial(@Body List<Map> item);

    //获取用户
    @Get("calnoza-cloud-user-server/api/v1/user/login/{phone}/{code}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<UserInfo> getUser(@Path String phone, @Path String code);

    //获取用户
    @Get("calnoza-cloud-user-server/api/v1/users/phone_code?phone={phone}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<CodeModel> getUserByPhone(@Path String phone);

    //绑定或解绑账号信息
    @Put("calnoza-cloud-user-server/api/v1/users/{userId}/BindingInfo")
    @Header(name = "isLoading",value = "false")
    BaseModel bindOrUnbind(@Body Map map, @Path int userId);

    //保存订单信息
    @Post("calnoza-cloud-order-server/api/v1/orders/add")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<Map<String, String>> saveOrderDetail(@Body OrderItem item);

    //获取订单信息
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<OrderItem> getOrderInfoByOrderNo(@Path String orderNo);

    //按状态分页获取订单
    @Get("calnoza-cloud-order-server/api/v1/orders/orders_page/{status}?userId={userId}&pageNum={pageIndex}&pageSize={pageSize}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<PagerResult<OrderItem>> getOrdersByStatus(@Path String status, @Path int userId, @Path int pageIndex, @Path int pageSize);

    //修改用户账户信息
    @Put("calnoza-cloud-user-server/api/v1/users/{userId}/Info")
    @Header(name = "isLoading",value = "false")
    BaseModel updateUser(@Body Map param, @Path int userId);

    // Uploads a material record for an order. Its counterpart for links is addMaterialUrl, and the
    // two kinds are read back separately, by checkMaterialList and checkCloudDiskListMaterial.
    @Post("calnoza-cloud-order-server/api/v1/orders/material/add")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<UserMaterialDTO> addMaterial(@Body UserMaterialDTO item);

    // Shares the DTO type with addMaterial but posts to materialUrl/add. The record therefore
    // lands in the link list that checkCloudDiskListMaterial returns, not the material list.
    @Post("calnoza-cloud-order-server/api/v1/orders/materialUrl/add")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<UserMaterialDTO> addMaterialUrl(@Body UserMaterialDTO item);

    // Reads back the records posted by addMaterial for this orderNo. The orderNo is a path
    // segment, so it is inserted into the path rather than the query string.
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/materials")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<UserMaterialDTO>> checkMaterialList(@Path String orderNo);

    // Reads back the records posted by addMaterialUrl. The element type matches checkMaterialList,
    // so the endpoint is the only thing that tells the two lists apart.
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/materialUrls")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<UserMaterialDTO>> checkCloudDiskListMaterial(@Path String orderNo);

    // Removes one material by its numeric id, given in the path. The link list has its own delete
    // below, which sets isLoading to true where this one sets it to false.
    @Delete("calnoza-cloud-order-server/api/v1/orders/material/delete/{id}")
    @Header(name = "isLoading",value = "false")
    BaseModel deleteMaterial(@Path int id);

    // Deletes an entry from the link list by id. It is the counterpart of deleteMaterial, which
    // removes an entry from the material list.
    @Delete("calnoza-cloud-order-server/api/v1/orders/materialUrl/delete/{id}")
    @Header(name = "isLoading",value = "true")
    BaseModel deleteClouddiskLink(@Path int id);

    // The user id is sent in the path and the feedback content in the Map body. The reply is a
    // bare BaseModel, so only the status comes back.
    @Post("calnoza-cloud-user-server/api/v1/users/feed_back/{userId}")
    @Header(name = "isLoading",value = "true")
    BaseModel addUserFeedBack(@Body Map param, @Path int userId);

    // Unlike the other templates, this one is written with a full scheme and host rather than a
    // path relative to the root. Accept is text/plain and the return type is String, so the first
    // converter hands back the body as unparsed text, and the caller must parse it. grant_type
    // matches its placeholder by name, underscore included.
    @Get("https://api.weixin.qq.com/sns/oauth2/access_token?appid={appid}&secret={secret}&code={code}&grant_type={grant_type}")
    @Header(name = "isLoading",value = "false")
    @Accept("text/plain")
    String weixinLogin(@Path String appid, @Path String secret, @Path String code, @Path String grant_type);

    // Same handling as weixinLogin: the URL template is written in full, the body is requested as
    // text/plain and returned unparsed as a String. access_token and openid bind to their
    // placeholders by name.
    @Get("https://api.weixin.qq.com/sns/userinfo?access_token={access_token}&openid={openid}")
    @Header(name = "isLoading",value = "false")
    @Accept("text/plain")
    String getWeixinUserInfo(@Path String access_token, @Path String openid);

    // Takes no arguments. The trailing 1 is a fixed segment of the path, so every call asks for
    // the same version record.
    @Get("calnoza-cloud-message-server/api/v1/version/1")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<AppUpdate> checkUpdate();

    //获取订单编号
    @Get("calnoza-cloud-order-server/api/v1/orders/order_no")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<String> getOrderNo();

    //获取订单分类
    @Get("calnoza-cloud-order-server/api/v1/orders/dictionary?types=film_duration,days_type,film_type")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<OrderTypes> getOrderTypes();

    //获取字典(退款原因、音乐、保障、影片分类及其风格)
    @Get("calnoza-cloud-order-server/api/v1/orders/dictionary?types=refund_reason,music,safeguard_type,film_type")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<Map<String, List<MasterData>>> getDictionaries();

    //推荐剪辑师
    @Post("calnoza-cloud-editor-server/api/v1/editors/auto_bidding?pageNum={pageIndex}&pageSize={pageSize}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<PagerResult<FilmEditor>> findEditors(@Body Map item, @Path int pageIndex, @Path int pageSize);

    //是否开启智能选择
    @Post("calnoza-cloud-order-server/api/v1/orders/onekey_requirement")
    @Header(name = "isLoading",value = "true")
    BaseModel goHome(@Body Map map);

    //处理订单样片
    @Post("calnoza-cloud-order-server/api/v1/orders/accept_sample")
    @Header(name = "isLoading",value = "true")
    BaseModel handleOrderSample(@Body Map map);

    //处理中的样片
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/samples")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<HistoryFilm>> inProcessSamplesList(@Path String orderNo);

    // The no-argument overload. It returns a plain list, while the three-argument getSamples
    // further down returns a PagerResult for one user. Java picks the overload by argument count,
    // so the caller's arguments decide which endpoint is hit.
    @Get("calnoza-cloud-editor-server/api/v1/editors/sample")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<MovieSimple>> getSamples();

    //获取剪辑师详情
    @Get("calnoza-cloud-editor-server/api/v1/editors/{editorId}?userId={userId}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<FilmEditor> getEditorsDetail(@Path int editorId, @Path Integer userId);

    //收藏剪辑师
    @Post("calnoza-cloud-editor-server/api/v1/editors/collect/{editorId}/{userId}/add")
    @Header(name = "isLoading",value = "false")
    BaseModel addEditor(@Path int editorId, @Path int userId);

    //取消收藏剪辑师
    @Delete("calnoza-cloud-editor-server/api/v1/editors/collect/{editorId}/{userId}/cancel")
    @Header(name = "isLoading",value = "false")
    BaseModel deleteEditor(@Path int userId, @Path int editorId);

    //分页获取作品列表
    @Get("calnoza-cloud-editor-server/api/v1/editors/sample/{userId}?pageNum={pageIndex}&pageSize={pageSize}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<PagerResult<MovieSimple>> getSamples(@Path int userId, @Path int pageIndex, @Path int pageSize);

    //获取剪辑师列表
    @Get("calnoza-cloud-editor-server/api/v1/editors/{userId}/collect?pageNum={pageIndex}&pageSize={pageSize}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<PagerResult<FilmEditor>> getEditors(@Path int userId, @Path int pageIndex, @Path int pageSize);

    //删除订单
    @Delete("calnoza-cloud-order-server/api/v1/orders/{orderNo}")
    @Header(name = "isLoading",value = "true")
    BaseModel deleteOrder(@Path String orderNo);

    //获取tags
    @Get("calnoza-cloud-editor-server/api/v1/editors/comment/tags")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<EditorTags>> getTags();

    // Posts a comment on an editor as an untyped Map. commentToEditor below reads comments back by
    // orderNo.
    @Post("calnoza-cloud-editor-server/api/v1/editors/comment/add")
    @Header(name = "isLoading",value = "true")
    BaseModel publishCommentToEditor(@Body Map item);

    // Sends orderNo as a query value rather than a path segment, on the same comment path that
    // publishCommentToEditor posts to with /add. The result is a single Comments object, not a
    // list.
    @Get("calnoza-cloud-editor-server/api/v1/editors/comment?orderNo={orderNo}")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<Comments> commentToEditor(@Path String orderNo);

    //根据tid获取订单编号和剪辑师信息
    @Get("calnoza-cloud-order-server/api/v1/orders/{tid}/order_editor")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<Map<String, String>> getOrderNoAndEditorInfo(@Path String tid);

    //根据orderNo获取订单详情
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/detail")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<OrderItem> getOrderDetailByOrderNo(@Path String orderNo);

    //根据orderNo获取订单详情(订单详情页读取的OrderModel)
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/detail")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<OrderModel> getOrderModelByOrderNo(@Path String orderNo);

    //查询订单支付状态
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/status")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<Boolean> getPayStatus(@Path String orderNo);

    //获取payment
    @Post("calnoza-cloud-order-server/api/v2/pays/wechat_pay")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<PayModel> getWechatPay(@Body Map map);

    // Both ids are path segments directly after editors. getEditorsDetail instead takes a single
    // id in the path and userId as a query value, and that one takes a boxed Integer while this
    // one takes an int.
    @Get("calnoza-cloud-editor-server/api/v1/editors/{id}/{userId}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<MovieSimple> getMovieDetail(@Path int id, @Path int userId);

    //获取首页信息
    @Get("calnoza-cloud-activity-server/api/v1/activities/find_home_page_info")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<ADFilm> getHomePageInfo();

    //获取tid
    @Get("calnoza-cloud-order-server/api/v1/orders/tid/{orderNo}")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<Map<String, String>> getTid(@Path String orderNo);

    // Two-argument overload for a new order. The overload with an orderNo further down queries the
    // same path with orderNo added, for an order that already exists. filmTime is an int, so 3 is
    // sent as filmTime=3.
    @Get("calnoza-cloud-order-server/api/v2/pays/price?userId={userId}&filmTime={filmTime}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<CouponAndCount> getPriceAndCouponForTakeOrder(@Path int userId, @Path int filmTime);

    // Same body and reply shape as getWechatPay, but posted to ali_app_pay. Which pay flow runs is
    // decided only by which of the two methods is called.
    @Post("calnoza-cloud-order-server/api/v2/pays/ali_app_pay")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<PayModel> getAliRequest(@Body Map map);

    //获取简介
    @Get("calnoza-cloud-user-server/api/v1/calnoza/introduction")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<CalnoZaDescribe>> getCalnoZaDescribe();

    // Posts an untyped Map to the message service's chat path. It returns only a status BaseModel,
    // with no data payload.
    @Post("calnoza-cloud-message-server/api/v1/chat/user")
    @Header(name = "isLoading",value = "false")
    BaseModel addChatUser(@Body Map map);

    // Returns only a status BaseModel. Any order state it changes must be read back with
    // getPayStatus or getOrderStatus.
    @Post("calnoza-cloud-order-server/api/v1/orders/pay/freePay")
    @Header(name = "isLoading",value = "true")
    BaseModel freePay(@Body Map map);

    // Saves a material of the user's own library (the description edited on a finished order).
    @Post("calnoza-cloud-order-server/api/v1/orders/myMaterial/add")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<UserMaterialDTO> addMyMaterial(@Body UserMaterialDTO item);

    // The user's own material library. pageIndex is a cursor: 0 for the first page, then the
    // materialId of the last material already loaded.
    @Get("calnoza-cloud-order-server/api/v1/orders/myMaterials/{userId}?lastId={pageIndex}&pageSize={pageSize}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<PagerResult<UserMaterialDTO>> getMyMaterials(@Path int userId, @Path int pageSize, @Path int pageIndex);

    // Deletes every material of an order; the map holds orderNo and userId.
    @Delete("calnoza-cloud-order-server/api/v1/orders/materials/delete")
    @Header(name = "isLoading",value = "true")
    BaseModel deleteMaterials(@Body Map map);

    // Picture and video counts of an order's materials, as "picNum" and "videoNum".
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/material_numbers")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<Map<String, String>> getMaterialNumbers(@Path String orderNo);

    //下单或修改订单
    @Post("calnoza-cloud-order-server/api/v1/orders/take_order")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<Map<String, String>> takeOrder(@Body Map map);

    //获取账单
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/bill")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<OrderItem> getBill(@Path String orderNo);

    // The order's status code; getPayStatus is the paid flag on ".../status".
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/order_status")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<Integer> getOrderStatus(@Path String orderNo);

    // Pay status of an order's extra charge (compensation).
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/superaddition_status")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<Integer> orderSuperadditionStatus(@Path String orderNo);

    // Price and coupons of an existing order.
    @Get("calnoza-cloud-order-server/api/v2/pays/price?userId={userId}&filmTime={filmTime}&orderNo={orderNo}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<CouponAndCount> getPriceAndCouponForTakeOrder(@Path int userId, @Path int filmTime, @Path String orderNo);

    //进行中的订单
    @Get("calnoza-cloud-order-server/api/v1/orders/unfinished/{status}?userId={userId}&pageNum={pageIndex}&pageSize={pageSize}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<PagerResult<OrderModel>> getUnfinished(@Path String status, @Path int userId, @Path int pageSize, @Path int pageIndex);

    //已完成的订单
    @Get("calnoza-cloud-order-server/api/v1/orders/finished?userId={userId}&pageNum={pageIndex}&pageSize={pageSize}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<PagerResult<OrderModel>> getfinished(@Path int userId, @Path int pageSize, @Path int pageIndex);

    // Starts production of an order whose sample was accepted; the map holds orderNo.
    @Post("calnoza-cloud-order-server/api/v1/orders/start_make")
    @Header(name = "isLoading",value = "true")
    BaseModel startMake(@Body Map map);

    //退款详情
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/refund")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<RefundDetailModel> refundDetail(@Path String orderNo);

    //申请退款
    @Post("calnoza-cloud-order-server/api/v1/orders/refund/apply")
    @Header(name = "isLoading",value = "true")
    BaseModel applyRefund(@Body Map map);

    //撤销退款
    @Post("calnoza-cloud-order-server/api/v1/orders/refund/revoke")
    @Header(name = "isLoading",value = "true")
    BaseModel revokeRefund(@Body Map map);

    // The comment and score given to an order's sample.
    @Get("calnoza-cloud-order-server/api/v1/orders/{orderNo}/sample_comment")
    @Header(name = "isLoading",value = "true")
    BaseModelJson<CommentModel> getOrderSampleComment(@Path String orderNo);

    //评价样片
    @Post("calnoza-cloud-order-server/api/v1/orders/sample_comment/add")
    @Header(name = "isLoading",value = "true")
    BaseModel comment(@Body Map map);

    //样片已读
    @Put("calnoza-cloud-order-server/api/v1/orders/samples/{sampleId}/read")
    @Header(name = "isLoading",value = "false")
    BaseModel setRead(@Path int sampleId);

    // A sample's revision opinions, grouped by the server under its own keys.
    @Get("calnoza-cloud-order-server/api/v1/orders/samples/{sampleId}/remarks")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<Map<String, List<Opinion>>> getRemarks(@Path String sampleId);

    //添加修改意见
    @Post("calnoza-cloud-order-server/api/v1/orders/samples/remark/add")
    @Header(name = "isLoading",value = "true")
    BaseModel addOpinion(@Body Map map);

    //删除修改意见
    @Delete("calnoza-cloud-order-server/api/v1/orders/samples/remark/delete/{id}")
    @Header(name = "isLoading",value = "false")
    BaseModel deleteOpinion(@Path int id);

    // Submits the opinions whose ids are listed, comma-separated, in ids.
    @Post("calnoza-cloud-order-server/api/v1/orders/samples/{sampleId}/remarks/submit?ids={ids}")
    @Header(name = "isLoading",value = "true")
    BaseModel submitOpinion(@Path String sampleId, @Path String ids);

    //推荐样片
    @Get("calnoza-cloud-editor-server/api/v1/samples/recommend?filmType={filmType}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<RecommendFilm>> getSample(@Path int filmType);

    // One page of the sample films of a film type.
    @Get("calnoza-cloud-editor-server/api/v1/samples/film_type/{filmType}?pageNum={pageIndex}&pageSize={pageSize}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<PagerResult<RecommendFilm>> getAllFilmTypeSample(@Path int pageSize, @Path int pageIndex, @Path String filmType);

    //发现页分类
    @Get("calnoza-cloud-activity-server/api/v1/activities/find_data")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<FindModel>> getFindData();

    //发现页推荐
    @Get("calnoza-cloud-activity-server/api/v1/activities/find_recommend")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<FindRecommend>> getFindRecommendData();

    // The discover page's cards (souvenir, creative, high-end and MV films), with their films.
    @Get("calnoza-cloud-activity-server/api/v1/activities/discover_cards")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<CommemorateAndOriginality>> getCalnoza();

    //礼包活动
    @Get("calnoza-cloud-activity-server/api/v1/activities/gifts")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<List<GiftModel>> getGift();

    // Gives the new-user coupon; "isRegisterDiscount" tells whether the user got it.
    @Get("calnoza-cloud-activity-server/api/v1/activities/new_gift?userId={userId}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<Map<String, String>> getNewGiftInfo(@Path int userId);

    // The user's stored record; the read counterpart of updateUser.
    @Get("calnoza-cloud-user-server/api/v1/users/{userId}/Info")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<UserInfo> getUserInfo(@Path int userId);

    // Logs in with a WeChat authorisation code; a userId of 0 means no phone is bound yet.
    @Get("calnoza-cloud-user-server/api/v1/user/wechat_login/{code}")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<UserInfo> wehcatAuth(@Path String code);

    // Binds or unbinds by code or openid; the map holds bindType, userId and wechatCode or openId.
    @Put("calnoza-cloud-user-server/api/v1/users/BindingInfo")
    @Header(name = "isLoading",value = "false")
    BaseModelJson<String> bindOrUnbind(@Body Map map);

    //旧手机号获取验证码
    @Get("calnoza-cloud-user-server/api/v1/users/{userId}/old_phone_code?phone={phone}")
    @Header(name = "isLoading",value = "false")
    BaseModel getCodeByOldPhone(@Path String phone, @Path int userId);

    //验证旧手机号
    @Get("calnoza-cloud-user-server/api/v1/users/old_phone_code/verify?phone={phone}&code={code}")
    @Header(name = "isLoading",value = "false")
    BaseModel verifyCodeByOldPhone(@Path String phone, @Path String code);

    //新手机号获取验证码
    @Get("calnoza-cloud-user-server/api/v1/users/new_phone_code?phone={phone}")
    @Header(name = "isLoading",value = "false")
    BaseModel getCodeByNewPhone(@Path String phone);

    // Verifies the code sent to the new number and binds that number to the user.
    @Put("calnoza-cloud-user-server/api/v1/users/{userId}/phone?phone={phone}&code={code}")
    @Header(name = "isLoading",value = "false")
    BaseModel verifyCodeByNewPhone(@Path String phone, @Path String code, @Path int userId);

    // Marks a system notice read for the user.
    @Put("calnoza-cloud-message-server/api/v1/messages/{messageId}/read")
    @Header(name = "isLoading",value = "false")
    BaseModel setMessageRead(@Path int messageId);
}
