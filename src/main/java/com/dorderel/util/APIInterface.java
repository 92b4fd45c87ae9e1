/*
 * Retrofit description of a single token endpoint in two forms. The {system} path segment comes
 * from the first argument, and the raw ResponseBody is returned for the caller to parse.
 */
package com.dorderel.util;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 封装网络请求
 *
 */

public interface APIInterface {

    /**
     * Each argument goes into the request body, form-encoded, under the field name shown beside
     * it.
     */
    @FormUrlEncoded
    @POST("{system}/sdk/token")
    Call<ResponseBody> getToken(@Path("system")String system,
                                @Field("p1_usercode") String p1_usercode,
                                @Field("p2_order") String p2_order,
                                @Field("p3_money") String p3_money,
                                @Field("p4_returnurl") String p4_returnurl,
                                @Field("p5_notifyurl") String p5_notifyurl,
                                @Field("p6_ordertime") String p6_ordertime,
                                @Field("p9_paymethod") String p9_paymethod,
                                @Field("p7_sign") String p7_sign);

    /**
     * Uses the same path, but the map entries go into the URL query string rather than a form
     * body.
     */
    @POST("{system}/sdk/token")
    Call<ResponseBody> getToken(@Path("system")String system,
                                @QueryMap Map<String, String> params);
}
