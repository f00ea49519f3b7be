/*
 * Declares the Retrofit endpoints of the app's backend; each returns an rx Observable that sends
 * the request when it is subscribed. Every endpoint except download is a form-encoded POST whose
 * reply is parsed into a BaseBean, most of them wrapping a typed payload. The parsing is done by
 * the converter chain in the factory package. Being form-encoded, these bodies are FormBody
 * instances that RequestParamsInterceptor extends with user_id and system fields, and
 * AuthHeaderInterceptor adds the stored token to each request.
 */
package com.velretix.jingyu.http.api;

import com.velretix.jingyu.business.city.citysearch.pojo.CitySearchBean;
import com.velretix.jingyu.business.hpf.hpfdetail.pojo.HpfDetailTendencyChartData;
import com.velretix.jingyu.business.hpf.hpfdetail.pojo.HpfPaymentDetailData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.CheckHpfStuta;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.business.hpf.hpfmanage.pojo.HpfAccountsData;
import com.velretix.jingyu.business.login.pojo.LoginData;
import com.velretix.jingyu.business.login.pojo.SendSmsData;
import com.velretix.jingyu.business.main.pojo.BannerData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.DataEntity;
import com.velretix.jingyu.business.main.pojo.H5Data;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;
import com.velretix.jingyu.business.main.pojo.LocCityData;
import com.velretix.jingyu.business.main.pojo.UpgradeData;
import com.velretix.jingyu.business.main.pojo.UserCountData;
import com.velretix.jingyu.business.main.pojo.UserInfo;
import com.velretix.jingyu.business.messagelist.pojo.DataBean;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface CommonApi {
    @FormUrlEncoded
    @POST("api/home/initialization")
    Observable<BaseBean<BannerData>> getBannerData(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/user/captcha")
    Observable<BaseBean<SendSmsData>> sendSmsCode(@Field("mobile") String phone);

    /**
     * Sends the mobile number together with the code the user received. The interceptors read a
     * LoginData from loginPrefs to get the token and the user id.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseBean<LoginData>> userLogin(@Field("mobile") String phone, @Field("code") String code);

    /**
     * Declared with a raw BaseBean, so the payload is not typed.
     */
    @FormUrlEncoded
    @POST("api/user/logout")
    Observable<BaseBean> logout(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/user/detail")
    Observable<BaseBean<UserInfo>> getUserInfo(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/home/upgrade")
    Observable<BaseBean<UpgradeData>> getUpgradeInfo(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/gjj/queryCenter")
    Observable<BaseBean<DataEntity>> queryHpfCenter(@Field("city_code") String cityCode);

    @FormUrlEncoded
    @POST("api/gjj/getAbstractInfo")
    Observable<BaseBean<HpfInfoData>> getMainHpfInfoData(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/gjj/getGjjCount")
    Observable<BaseBean<HpfAccountsData>> getHpfAccountData(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/city/queryCollectionCitys")
    Observable<BaseBean<CitySearchBean>> requestCityLists(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/gjj/getLoginArgs")
    Observable<BaseBean<HpfLoginData>> getHpfLogin(@Field("region_id") String regionId);

    @FormUrlEncoded
    @POST("api/gjj/getLoginImageCode")
    Observable<BaseBean<HpfLoginCode>> getHpfCode(@Field("region_id") String regionId);

    /**
     * All three values are sent as strings; args is passed through unchanged, and its format is
     * set by the caller.
     */
    @FormUrlEncoded
    @POST("api/gjj/submitLogin")
    Observable<BaseBean<HpfSubmitData>> hpfSubmit(@Field("args") String args, @Field("login_type") String loginType, @Field("region_id") String regionId);

    @FormUrlEncoded
    @POST("api/gjj/submitAdditionalInput")
    Observable<BaseBean<CheckHpfStuta>> hpfMakeUpSubmit(@Field("args") String args);

    @FormUrlEncoded
    @POST("api/gjj/checkStatus")
    Observable<BaseBean<HpfCheckStatus>> hpfCheckStatus(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/gjj/submitCheckCode")
    Observable<BaseBean<HpfSubmitData>> hpfRefeshSubmit(@Field("image_code") String code);

    @FormUrlEncoded
    @POST("api/gjj/getPaymentForChart")
    Observable<BaseBean<HpfDetailTendencyChartData>> requestHpfDetailChartData(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/gjj/getPaymentDetail")
    Observable<BaseBean<HpfPaymentDetailData>> requestHpfDetailPaymentData(@Field("null") String tag);

    /**
     * loginId selects the account to delete; the reply is a BaseBean nested inside another
     * BaseBean.
     */
    @FormUrlEncoded
    @POST("api/gjj/delGjjCount")
    Observable<BaseBean<BaseBean>> deleteHpfAcount(@Field("login_id") String loginId);

    /**
     * The coordinates are sent as strings, so the caller decides how they are formatted.
     */
    @FormUrlEncoded
    @POST("api/home/geocoder")
    Observable<BaseBean<LocCityData>> getCurrentLoc(@Field("lat") String lat, @Field("lng") String lng);

    /**
     * offset and size page through the notice list, and both ints are sent as their decimal text
     * in the form.
     */
    @FormUrlEncoded
    @POST("api/home/notice")
    Observable<BaseBean<DataBean>> requestMessageLists(@Field("offset") int offset, @Field("size") int size);

    @FormUrlEncoded
    @POST("api/home/getH5Pages")
    Observable<BaseBean<H5Data>> getH5Data(@Field("null") String tag);

    @FormUrlEncoded
    @POST("api/home/getUserCount")
    Observable<BaseBean<UserCountData>> getUserCount(@Field("null") String tag);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
