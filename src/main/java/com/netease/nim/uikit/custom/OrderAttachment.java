/*
 * Holds an order message's fields parsed from its JSON data and keeps the whole JSON text in
 * content. packData rebuilds the outgoing JSON from content alone, so only parseData, changePay
 * and setContent change what is sent; the field setters, setPay included, change only the values
 * read for display.
 */
package com.netease.nim.uikit.custom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 订单状态相关类型
 */
public class OrderAttachment extends CustomAttachment {

    private  String content;
    private String expectDateTitle;
    private String filmCategoryTitle;
    private String orderWantToSay;
    private String title;
    private String price;

    private String orderNo;   //订单id
    private String subOrderNo;   //订单id
    private boolean isPay;

    private String orderIcon;
    private String subPrice;

    public OrderAttachment(int customType) {
        super(customType);
    }

    @Override
    protected void parseData(JSONObject data) {

        // isPay is added as false when absent, so content always carries it and the Boolean read
        // below never unboxes null. The default is written into the passed object itself.
        if(!data.containsKey("isPay")){
            data.put("isPay",false);
        }
        content  = data.toJSONString();
        expectDateTitle  = data.getString("expectDateTitle");
        filmCategoryTitle  = data.getString("filmCategoryTitle");
        orderWantToSay  = data.getString("orderWantToSay");
        title  = data.getString("title");
        orderNo  = data.getString("orderNo");
        subOrderNo  = data.getString("subOrderNo");
        price  = data.getString("price");
        isPay  = data.getBoolean("isPay");
        subPrice  = data.getString("subPrice");
        orderIcon  = data.getString("orderIcon");
    }


    public void changePay(){
        // Needs content to hold a JSON object, as set by parseData or setContent. It marks the
        // order paid in the JSON, then re-reads every field so the fields and content agree.
        JSONObject data = JSON.parseObject(content);
        data.put("isPay",true);

        content  = data.toJSONString();
        expectDateTitle  = data.getString("expectDateTitle");
        filmCategoryTitle  = data.getString("filmCategoryTitle");
        orderWantToSay  = data.getString("orderWantToSay");
        title  = data.getString("title");
        orderNo  = data.getString("orderNo");
        subOrderNo  = data.getString("subOrderNo");
        price  = data.getString("price");
        isPay  = data.getBoolean("isPay");
        subPrice  = data.getString("subPrice");
        orderIcon  = data.getString("orderIcon");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Each call parses content into a new object; if content cannot be parsed, the
            // exception is dropped and null is returned.
            data  = JSONObject.parseObject(content);
        }catch (Exception ex){}
        return data;
    }

    public String getContent() {
        return content;
    }

    /**
     * Replaces the JSON that packData sends without refreshing the parsed fields, which keep their
     * old values until changePay re-reads them.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getExpectDateTitle() {
        return expectDateTitle;
    }

    public void setExpectDateTitle(String expectDateTitle) {
        this.expectDateTitle = expectDateTitle;
    }

    public String getFilmCategoryTitle() {
        return filmCategoryTitle;
    }

    public void setFilmCategoryTitle(String filmCategoryTitle) {
        this.filmCategoryTitle = filmCategoryTitle;
    }

    public String getOrderWantToSay() {
        return orderWantToSay;
    }

    public void setOrderWantToSay(String orderWantToSay) {
        this.orderWantToSay = orderWantToSay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSubOrderNo() {
        return subOrderNo;
    }

    public void setSubOrderNo(String subOrderNo) {
        this.subOrderNo = subOrderNo;
    }

    public boolean isPay() {
        return isPay;
    }

    /**
     * Changes only the display field; content, and so packData, keep the old value, unlike
     * changePay.
     */
    public void setPay(boolean pay) {
        isPay = pay;
    }

    public String getSubPrice() {
        return subPrice;
    }

    public void setSubPrice(String subPrice) {
        this.subPrice = subPrice;
    }

    public String getOrderIcon() {
        return orderIcon;
    }

    public void setOrderIcon(String orderIcon) {
        this.orderIcon = orderIcon;
    }
}
