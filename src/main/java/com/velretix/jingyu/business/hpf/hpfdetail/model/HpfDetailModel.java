/*
 * Wraps the network requests of the HPF detail screen. Each method takes the matching call from
 * the inherited commonApi and composes it with SchedulerTransformer's transformer. It returns the
 * Observable without subscribing, so the presenter decides when the request runs. The info,
 * payment-detail and chart requests pass null as their argument, while the code, refresh and
 * status calls forward their string. Only hpfCheckStatus belongs to the contract; the presenter
 * reaches the other methods through its concrete HpfDetailModel field.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.model;

import com.velretix.jingyu.base.mvp.BaseModel;
import com.velretix.jingyu.business.hpf.hpfdetail.contract.HpfDetailContract;
import com.velretix.jingyu.business.hpf.hpfdetail.pojo.HpfDetailTendencyChartData;
import com.velretix.jingyu.business.hpf.hpfdetail.pojo.HpfPaymentDetailData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginCode;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfSubmitData;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;
import com.velretix.jingyu.http.schedulers.SchedulerTransformer;

import rx.Observable;

public final class HpfDetailModel extends BaseModel implements HpfDetailContract.Model {


    public final Observable<BaseBean<HpfInfoData>> loadHpfInfo() {
        return commonApi.getMainHpfInfoData(null)
                .compose(SchedulerTransformer.getTransformer());
    }


    public final Observable<BaseBean<HpfPaymentDetailData>> loadPaymentDetail() {
        return commonApi.requestHpfDetailPaymentData(null)
                .compose(SchedulerTransformer.getTransformer());
    }

    public final Observable<BaseBean<HpfLoginCode>> loadHpfCode(String regionId) {
        return commonApi.getHpfCode(regionId).compose(SchedulerTransformer.getTransformer());
    }

    public final Observable<BaseBean<HpfSubmitData>> refreshSubmit(String input) {
        // The input is forwarded unchanged; the presenter starts status polling only after this
        // call succeeds.
        return commonApi.hpfRefeshSubmit(input).compose(SchedulerTransformer.getTransformer());
    }


    @Override
    public final Observable<BaseBean<HpfCheckStatus>> hpfCheckStatus(String input) {
        return commonApi.hpfCheckStatus(input)
                .compose(SchedulerTransformer.getTransformer());
    }

    /**
     * 请求公积金状态变化详情
     */
    public final Observable<BaseBean<HpfDetailTendencyChartData>> loadChartData() {
        return commonApi.requestHpfDetailChartData(null)
                .compose(SchedulerTransformer.getTransformer());
    }
}
