/*
 * Groups the three MVP interfaces of the HPF detail screen. The View lists the display callbacks
 * the presenter drives: its loading indicator, summary info, payment detail, a check-code image,
 * break info, extra login inputs, the trend chart and login success. The toast and error-state
 * calls the presenter also makes come from BaseView. The Model requires only the status check,
 * declared with a Retrofit Field annotation, and the Presenter adds nothing beyond its base.
 */
package com.velretix.jingyu.business.hpf.hpfdetail.contract;

import android.graphics.Bitmap;

import com.velretix.jingyu.base.mvp.BaseView;
import com.velretix.jingyu.business.hpf.hpfdetail.pojo.HpfPaymentDetailData;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfCheckStatus;
import com.velretix.jingyu.business.hpf.hpflogin.pojo.HpfLoginAddItInput;
import com.velretix.jingyu.business.main.pojo.BaseBean;
import com.velretix.jingyu.business.main.pojo.HpfInfoData;

import java.util.List;

import retrofit2.http.Field;

import rx.Observable;

public final class HpfDetailContract {
    public interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void showHpfInfo(HpfInfoData hpfInfoData);

        void showPaymentDetail(HpfPaymentDetailData hpfPaymentDetailData);

        void showCodeImage(Bitmap bitmap);

        /**
         * 显示最近断缴相关信息
         */
        void showBreakInfo(String startPaymentDate, String lastPaymentDate, int breakMonthsCount, String breakMonths);

        /**
         * 显示补充字段
         */
        void showAdditionalInputs(List<HpfLoginAddItInput> inputs);

        /**
         * 显示图表
         */
        void showChart(lecho.lib.hellocharts.model.LineChartData data, float right, float top);

        void showLoginSuccess();
    }

    public interface Model extends com.velretix.jingyu.base.mvp.Model {

        Observable<BaseBean<HpfCheckStatus>> hpfCheckStatus(@Field("null") String input);

    }

    public interface Presenter extends com.velretix.jingyu.base.mvp.Presenter {
    }
}
